/*
 * Lets the user place one watermark image over one or more picked photos, tune it in free, tile or
 * cross mode, and hand every photo to a background service for saving. loadImageAndWatermark turns
 * the intent extras into one ExtWmDocument per photo, then loads the first photo and the watermark
 * through chained Glide requests into the sticker editor. The tool view and sticker taps swap a
 * reused editor fragment into the expandable panel, passing it a Bundle snapshot of the
 * stickerView settings; the fragments then reach back through InterfaceEditorFragment. Apply
 * copies the first document's settings to all documents and switches to Apply_Edit, where each
 * photo can be edited on its own. Save writes the shown document back, caches the list, starts
 * SaveDesignService and follows its progress through local broadcasts.
 */
package com.solvenor.logomaker.addwatermark;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanbenix.tormezo.InterstitialUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.models.Image;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.addwatermark.adapter.DocumentAdapter;
import com.solvenor.logomaker.addwatermark.broadcast.SaveBroadcastReceiver;
import com.solvenor.logomaker.addwatermark.fragment.CrossWmEditorFragment;
import com.solvenor.logomaker.addwatermark.fragment.FreeWmEditorFragment;
import com.solvenor.logomaker.addwatermark.fragment.InterfaceEditorFragment;
import com.solvenor.logomaker.addwatermark.fragment.TextureWmEditorFragment;
import com.solvenor.logomaker.addwatermark.model.ExtWmDocument;
import com.solvenor.logomaker.addwatermark.service.SaveDesignService;
import com.solvenor.logomaker.addwatermark.widget.SaveStatusDialog;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.common.Constants;
import com.solvenor.logomaker.databinding.ActivityAddWaterMarkBinding;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.TemplateWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;
import com.solvenor.logomaker.mydesign.MyAlbumActivity;
import com.solvenor.logomaker.mydesign.MyWatermarkActivity;
import com.solvenor.logomaker.utils.Cache;
import com.solvenor.logomaker.utils.LogEventUtil;
import com.solvenor.logomaker.widget.AddWatermarkToolView;
import com.solvenor.logomaker.widget.CreateFolderDialog;
import com.solvenor.logomaker.widget.ExitConfirmDialog;
import com.solvenor.logomaker.widget.LoadingDialogBuilder;
import com.solvenor.logomaker.widget.SaveLocationDialog;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.RotateIconEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerConstants;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.xiaopo.flying.sticker.model.WmDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Color picker results and editor fragment requests both arrive here, and both act directly on the
 * shared stickerView.
 */
public class AddPhotoWaterMarkActivity  extends BaseActivity
        implements ColorPickerDialogListener, InterfaceEditorFragment {

    /**
     * Dialog ids that onColorSelected switches on to pick which watermark mode gets the chosen
     * color: free sticker, tile or cross.
     */
    public static final int FREE_WM_COLOR_PICKER_DLG_ID = 0;
    public static final int TILE_WM_COLOR_PICKER_DLG_ID = 1;
    public static final int CROSS_WM_COLOR_PICKER_DLG_ID = 2;
    private static final long WAIT_FOR_INIT = 50;
    /**
     * Request code used when opening the watermark picker; onActivityResult reacts only to this
     * code with RESULT_OK.
     */
    private static final int RC_PICK_WATERMARK = 0;

    private ActivityAddWaterMarkBinding binding;
    /**
     * Each of these three fragments is created once in init and reused; loadFreeWm, loadTextureWm
     * and loadCrossWm give it fresh arguments before every replaceFragment.
     */
    private FreeWmEditorFragment mFreeWmEditorFrag;
    private TextureWmEditorFragment mTextureWmEditorFrag;
    private CrossWmEditorFragment mCrossWmEditorFrag;
    /**
     * True while the tool panel is expanded; the back callback collapses the panel instead of
     * asking to quit when it is set.
     */
    private boolean isShowTool = false;

    /**
     * Edit means one shared watermark setup for all photos (Apply menu item shown); Apply_Edit
     * means per-photo editing with the document bar and the Save item shown.
     */
    private EditorState editorState = EditorState.Edit;
    /**
     * Holds one entry per picked photo, in pick order; index 0 is the template whose settings
     * applyWatermarkForAll copies to the rest. The same list object is handed to the adapter and
     * to the save path.
     */
    private List<ExtWmDocument> documents = new ArrayList<>();
    /**
     * Non-cancelable loader shown around each asynchronous image or watermark load and dismissed
     * in both the success and the failure branches.
     */
    private AlertDialog dlgLoading;
    /**
     * Reused for every layout change; each use clones the current root layout first, so
     * constraints edited earlier do not leak into the next change.
     */
    private ConstraintSet mConstraintSet;

    /**
     * Taken from editorView in initStickerView; null until then, so everything that touches it
     * must run after initWidget.
     */
    StickerView stickerView;


    /**
     * Order matters: init creates the loader, fragments and constraint set that initWidget and
     * updateEditorState use, and initWidget sets stickerView before the image load whose callbacks
     * need it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddWaterMarkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        init();
        initWidget();
        updateEditorState();
        setListeners();

        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true /* enabled by default */) {
                    @Override
                    public void handleOnBackPressed() {
                        // An open tool panel is closed first, so one back press collapses it and a
                        // second one asks to quit.
                        if(isShowTool){
                            closeTools();

                            return;
                        }
                        // The activity finishes only inside the callback passed to
                        // showInterstitialAd, after the user confirms.
                        ExitConfirmDialog.with(AddPhotoWaterMarkActivity.this)
                                .setMessage(R.string.quit_confirm)
                                .setOnYesClick(v -> InterstitialUtil.getInstance().showInterstitialAd(AddPhotoWaterMarkActivity.this, () -> {
                                    finish();
                                })).show();
                    }
                });
    }

    /**
     * Hides the title and uses a custom back icon; the home click is routed in
     * onOptionsItemSelected to the back dispatcher, so it gets the same confirmation as the back
     * key.
     */
    private void setupToolbar(){
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    private void setListeners() {
        binding.imageShowGrid.setOnClickListener(v -> onImageShowGridClick());
        binding.imgTag.setOnClickListener(v -> onEditTagClick());
    }

    /**
     * The document bar is hidden with INVISIBLE rather than GONE, so its space stays reserved and
     * the layout does not jump when Apply reveals it.
     */
    private void updateEditorState() {
        switch (editorState) {
            case Edit: {
                showDocumentNavigationBar(false);
                break;
            }
            case Apply_Edit: {
                showDocumentNavigationBar(true);
                break;
            }
        }
    }

    /**
     * Resets to Edit and builds the reusable fragments and the loader; runs before initWidget,
     * which shows this loader.
     */
    private void init() {
        mConstraintSet = new ConstraintSet();
        editorState = EditorState.Edit;
        mFreeWmEditorFrag = FreeWmEditorFragment.newInstance();
        mTextureWmEditorFrag = TextureWmEditorFragment.newInstance();
        mCrossWmEditorFrag = CrossWmEditorFragment.newInstance();

        // Not cancelable, so the user cannot dismiss it and edit while an image or watermark is
        // still loading.
        dlgLoading = new LoadingDialogBuilder(this)
                .setText(R.string.loading_image_and_watermark)
                .setCancelable(false)
                .create();
    }
    /**
     * Toggles the tool panel open or closed from the tag arrow.
     */
    private void onEditTagClick() {

        if (isShowTool) {
            showToolExpand(false);
            isShowTool = false;
        } else {
            showToolExpand(true);
            isShowTool = true;
        }
    }

    /**
     * Each tool button first switches the stickerView mode and then opens the matching editor
     * fragment, whose arguments are read from the stickerView in that new mode.
     */
    private void initWidget() {
        binding.toolView.setCurrentTool(Constants.AddWatermarkToolType.FREE);
        binding.toolView.setAddWatermarkToolViewListener(new AddWatermarkToolView.AddWatermarkToolViewListener() {
            @Override
            public void onFreeClick() {
                stickerView.setCurrentWmMode(StickerView.WM_MODE.FREE);
                loadFreeWm(stickerView.getCurrentSticker());
            }

            @Override
            public void onTextureClick() {
                stickerView.setCurrentWmMode(StickerView.WM_MODE.TILE);
                // Redraws in the new mode before the fragment snapshot is taken.
                stickerView.invalidate();
                loadTextureWm();
            }

            @Override
            public void onCrossClick() {
                stickerView.setCurrentWmMode(StickerView.WM_MODE.CROSS);
                stickerView.invalidate();
                loadCrossWm();
            }
        });
        binding.rvDocuments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        DocumentAdapter adapter = new DocumentAdapter();
        adapter.setDocuments(documents);
        // Before switching photos, the shown document's edits are written back into the old
        // document object with buildDocument, so moving between photos keeps each one's settings.
        adapter.setOnClickListener((newWmDocument, oldWmDocument) -> {

            dlgLoading.show();
            stickerView.buildDocument(oldWmDocument, false);
            loadDocumentToEditor(newWmDocument);
        });
        binding.rvDocuments.setAdapter(adapter);
        // initStickerView must come first: the load callbacks started by loadImageAndWatermark use
        // stickerView.
        initStickerView();
        loadImageAndWatermark();

        new LoadingDialogBuilder(this).setText(R.string.please_wait);
    }

    /**
     * Sets a white color background, unlocks and constrains stickers, and attaches three corner
     * icons, each bound to its own event: zoom, rotate and horizontal flip.
     */
    private void initStickerView() {
        stickerView = binding.editorView.getStickerView();
        stickerView.setBgStyle(StickerConstants.BG_STYLE.COLOR);
        stickerView.setBgColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setDispatchToChild(false);
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());


        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_rotate_left_white_24dp),
                2);
        rotateIcon.setIconEvent(new RotateIconEvent());


        List<BitmapStickerIcon> icons = Arrays.asList(
                zoomIcon, rotateIcon, flipIcon);
        stickerView.setIcons(icons);
        // Only a sticker click does anything here: it opens the free editor for the tapped
        // sticker; the other callbacks are empty.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                loadFreeWm(sticker);
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerRotateFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onNoStickerSelected() {

            }
        });
    }

    /**
     * With no "image" extra, or an empty list, a dialog appears whose OK finishes the activity.
     * Otherwise every document gets the same watermark file, and only the first photo is loaded
     * into the editor. The watermark load starts from inside the photo's success callback, so the
     * two loads run one after the other rather than in parallel.
     */
    private void loadImageAndWatermark() {
        ArrayList<Image> extras = getIntent().getParcelableArrayListExtra("image");
        if (extras == null || extras.size() == 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.no_image_choose_again)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                    .create().show();
            return;
        }
        WatermarkFile wmFile = (WatermarkFile) getIntent().getSerializableExtra("watermark_file");

        dlgLoading.show();

        // Cleared before refilling, so a repeated call never duplicates documents.
        documents.clear();
        for (Image image : extras) {
            ExtWmDocument wDoc = new ExtWmDocument();
            wDoc.image = image;
            wDoc.wmFile = wmFile;
            documents.add(wDoc);
        }

        // The photo is scaled down with Glide to fit inside a PREVIEW_IMAGE_SIZE square while
        // keeping its aspect ratio. For example, a 4000x3000 photo with a 1000 size becomes
        // 1000x750. The request is run with submit(), and the callbacks post to the main thread
        // before touching any view.
        Glide.with(this)
                .asBitmap()
                .apply(RequestOptions
                        .overrideOf(Constants.PREVIEW_IMAGE_SIZE, Constants.PREVIEW_IMAGE_SIZE)
                        .downsample(DownsampleStrategy.CENTER_INSIDE))
                .load(extras.get(0).path)
                .addListener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        try {
                            // The exception is thrown and caught at once, which only prints a
                            // stack trace before the dialog is shown.
                            throw new Exception("cannot load image from bundle");
                        } catch (Exception exception) {
                            exception.printStackTrace();

                            runOnUiThread(() -> {
                                dlgLoading.dismiss();

                                new AlertDialog.Builder(AddPhotoWaterMarkActivity.this)
                                        .setMessage(R.string.loading_image_wm_failed)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                                        .create().show();
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        // The bitmap is set and the fixed image rebuilt before the watermark load
                        // begins, so the sticker is added to an editor that already holds the
                        // background.
                        new Handler(Looper.getMainLooper())
                                .post(() -> {
                                    binding.editorView.setImageBitmap(resource);
                                    binding.editorView.invalidate();
                                    stickerView.rebuildFixedImage();
                                    loadWatermark();
                                });
                        return false;
                    }

                    // Template and saved watermark files point to a directory holding
                    // watermark.png; for any other kind, dir is the image file itself. For
                    // example, dir "/wm/a" gives "/wm/a/watermark.png" for a template, but "/wm/a"
                    // otherwise.
                    private void loadWatermark() {
                        String wmPath;
                        if (wmFile instanceof TemplateWatermarkFile || wmFile instanceof SavedWatermarkFile) {
                            wmPath = wmFile.dir.getPath() + "/watermark.png";
                        } else {
                            wmPath = wmFile.dir.getPath();
                        }
                        // Glide.with rejects a destroyed activity, so the load is skipped when the
                        // user left while the photo was loading.
                        if (isDestroyed()) {
                            return;
                        }

                        Glide.with(AddPhotoWaterMarkActivity.this)
                                .asDrawable()
                                .load(wmPath)
                                .apply(RequestOptions
                                        .overrideOf(Constants.MAX_WATERMARK_SIZE, Constants.MAX_WATERMARK_SIZE)
                                        .downsample(DownsampleStrategy.CENTER_INSIDE))
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        new Handler(Looper.getMainLooper())
                                                .post(() -> {
                                                    dlgLoading.dismiss();
                                                    new AlertDialog.Builder(AddPhotoWaterMarkActivity.this)
                                                            .setMessage(R.string.loading_image_wm_failed)
                                                            .setCancelable(false)
                                                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                                                            .create().show();
                                                });
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        new Handler(Looper.getMainLooper())
                                                .post(() -> {
                                                    // The watermark becomes a sticker, the free editor
                                                    // opens for it, and only then is the loader
                                                    // dismissed.
                                                    DrawableSticker ds = new DrawableSticker(resource);
                                                    stickerView.addWaterMark(ds);
                                                    loadFreeWm(stickerView.getCurrentSticker());
                                                    dlgLoading.dismiss();
                                                });
                                        return false;
                                    }
                                }).submit();
                    }
                }).submit();
    }


    /**
     * Flips the always-show-grid flag. The icon shows the action the next tap will take: once the
     * grid is on, it shows the grid-off icon.
     */
    private void onImageShowGridClick() {
        boolean isShow = stickerView.isAlwayShowGrid();
        stickerView.alwayShowGrid(!isShow);
        if (!isShow) {
            binding.imageShowGrid.setImageResource(R.drawable.ic_round_grid_off_24);
        } else {
            binding.imageShowGrid.setImageResource(R.drawable.ic_round_grid_on_24);
        }
        stickerView.invalidate();
    }


    /**
     * When opened, the panel's bottom is anchored to the top of the tool view so it sits above it.
     * When closed, its top is anchored to the tool view's top so it slides down behind it. The
     * change animates with the ChangeBounds transition and the flag is updated before the arrow
     * icon.
     */
    private void showToolExpand(boolean isShow) {
        isShowTool = isShow;
        mConstraintSet.clone(binding.rootView);
        if (isShow) {
            mConstraintSet.clear(binding.frameToolsExpand.getId(), ConstraintSet.TOP);
            mConstraintSet.connect(binding.frameToolsExpand.getId(), ConstraintSet.BOTTOM,
                    binding.toolView.getId(), ConstraintSet.TOP);
        } else {
            mConstraintSet.clear(binding.frameToolsExpand.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.connect(binding.frameToolsExpand.getId(), ConstraintSet.TOP,
                    binding.toolView.getId(), ConstraintSet.TOP);
        }
        TransitionManager.beginDelayedTransition(binding.rootView, getTransition());
        mConstraintSet.applyTo(binding.rootView);
        updateTagImage();
    }

    /**
     * Visibility goes through the constraint set, so the change animates with the same transition
     * as the panel.
     */
    private void showDocumentNavigationBar(boolean isShow) {
        mConstraintSet.clone(binding.rootView);
        mConstraintSet.setVisibility(binding.lnDocumentBar.getId(), isShow ? View.VISIBLE : View.INVISIBLE);
        TransitionManager.beginDelayedTransition(binding.rootView, getTransition());
        mConstraintSet.applyTo(binding.rootView);
    }

    /**
     * equals(EditorState) is an overload that compares labels, not an override of Object.equals;
     * the code in this file compares states with ==.
     */
    public enum EditorState {
        Edit("Edit"),
        Apply_Edit("Apply_Edit");

        private String label;

        EditorState(String label) {
            this.label = label;
        }

        public boolean equals(EditorState state) {
            return this.label.equals(state.getLabel());
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * The arrow points up while the panel is closed and down while it is open, showing which way
     * the next tap moves it.
     */
    private void updateTagImage() {
        if (!isShowTool) {
            binding.imgTag.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);

        } else {
            binding.imgTag.setImageResource(R.drawable.ic_keyboard_arrow_down_black_36dp);

        }
    }

    /**
     * The picked watermark comes back in onActivityResult under RC_PICK_WATERMARK.
     */
    private void onReplaceWatermarkClick() {
        Intent intent = new Intent(this, MyWatermarkActivity.class);
        intent.putExtra(MyWatermarkActivity.KEY_ACTION, MyWatermarkActivity.PICK_WATERMARK);
        startActivityForResult(intent, RC_PICK_WATERMARK);
    }


    /**
     * The progress dialog lists photo names in document order, and the service reports each photo
     * by index. The receiver is created and registered only on the first save; later saves reuse
     * it. Its callbacks read the progressDialog field, which each call reassigns, so updates
     * always reach the newest dialog.
     */
    private void startSaveWatermark(List<ExtWmDocument> documents, String savePath) {
        progressDialog = SaveStatusDialog.with(this);
        progressDialog.setMessage("");
        List<String> nameList = new ArrayList<>();
        for (ExtWmDocument doc : documents) {
            nameList.add(doc.image.name);
        }
        Bundle createFolderBundle = new Bundle();
        createFolderBundle.putInt("document_count", documents.size());
        LogEventUtil.logBundle(this, createFolderBundle);
        progressDialog.setTask(nameList);
        progressDialog.begin();
        // Asks the service to post a progress notification, but only when notifications are
        // enabled for the app; otherwise a toast explains why nothing happens.
        progressDialog.setOnNotifyMeClick(v -> {
            if (!NotificationManagerCompat.from(AddPhotoWaterMarkActivity.this).areNotificationsEnabled()) {
                Toast.makeText(AddPhotoWaterMarkActivity.this, R.string.notification_permission_is_required, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, SaveDesignService.class);
            intent.setAction("SHOW_NOTIFY");
            startService(intent);
        });
        progressDialog.show();
        if (saveReceiver == null) {
            saveReceiver = new SaveBroadcastReceiver();
            saveReceiver.setBroadcastListener(new SaveBroadcastReceiver.SaveBroadcastListener() {
                @Override
                public void onStart(int index, int count) {
                    // Shows progress as "index / count", for example "2 / 5" while the second of
                    // five photos is being processed.
                    progressDialog.start(index);
                    progressDialog.updateMessage(String.format(Locale.US, "%d / %d", index, count));
                    Bundle bundle = new Bundle();
                    bundle.putInt("onStart", index);
                    LogEventUtil.logBundle(AddPhotoWaterMarkActivity.this, bundle);
                }

                @Override
                public void onDone(int index) {
                    progressDialog.done(index);
                }

                @Override
                public void onFailed(int index) {
                    progressDialog.failed(index);
                }

                @Override
                public void onUpdate(int process, int count) {
                    progressDialog.updateMessage(String.format(Locale.US, "%d / %d", process, count));
                }

                @Override
                public void onFinish(List<String> resultPaths) {
                    // Waits DELAY_TO_RESULT (500 ms) before finishing. Each document's watermark
                    // type is logged: the cross sub-mode name for cross documents, otherwise the
                    // mode label, plus scale, rotation, padding and alpha for tile documents. The
                    // list iterated is the one given to the call that created this receiver. The
                    // UI step is skipped if the activity is gone.
                    new Handler().postDelayed(() -> {

                        for (WmDocument document : documents) {
                            Bundle bundle = new Bundle();
                            StickerView.WM_MODE currentWmMode = document.wmMode;
                            if (currentWmMode == StickerView.WM_MODE.CROSS) {
                                bundle.putString("water_mark_type_extra", document.crossWmState.crossMode.name());
                            } else {
                                bundle.putString("water_mark_type_extra", currentWmMode.getLabel());
                            }
                            LogEventUtil.logBundle(AddPhotoWaterMarkActivity.this, "water_mark_type_event", bundle);
                            if (currentWmMode == StickerView.WM_MODE.TILE) {
                                Bundle textureBundle = new Bundle();
                                textureBundle.putFloat("scale_value_extra", document.tileWmState.scaleFactor);
                                textureBundle.putFloat("rotate_value_extra", document.tileWmState.rotatioAngle);
                                textureBundle.putFloat("padding_value_extra", document.tileWmState.paddingPercent);
                                textureBundle.putInt("alpha_value_extra", document.tileWmState.alpha);
                                LogEventUtil.logBundle(AddPhotoWaterMarkActivity.this, "texture_wm_event", textureBundle);
                            }
                        }
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }

                        progressDialog.dismiss();
                        Intent intent = new Intent(AddPhotoWaterMarkActivity.this, MyAlbumActivity.class);
                        intent.putStringArrayListExtra("result_path", new ArrayList<>(resultPaths));
                        startActivity(intent);
                    }, DELAY_TO_RESULT);
                }
            });
            // Subscribes to the five progress actions; LocalBroadcastManager delivers them only
            // inside this process.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_update");
            intentFilter.addAction("action_finish");
            intentFilter.addAction("action_start");
            intentFilter.addAction("action_done");
            intentFilter.addAction("action_failed");
            LocalBroadcastManager.getInstance(this).registerReceiver(saveReceiver, intentFilter);
        }

        // The editor size is sent as width, height and width/height ratio; for example, 1080x1350
        // gives 0.8. The 1F factor forces float division so the ratio is not truncated to 0.
        Intent intent = new Intent(this, SaveDesignService.class);
        intent.setAction("START_SERVICE");
        intent.putExtra("editor_w", binding.editorView.getWidth());
        intent.putExtra("editor_h", binding.editorView.getHeight());
        intent.putExtra("editor_ratio", binding.editorView.getWidth() * 1F / binding.editorView.getHeight());
        intent.putExtra("save_path", savePath);

        // The documents are placed in the Cache singleton before the service is started; they are
        // not put into the intent.
        Cache.getInstance().cacheDocuments(documents);
        startService(intent);
    }


    private SaveBroadcastReceiver saveReceiver;

    /**
     * Deselects the sticker before collapsing, so no selection handles stay visible once the panel
     * is closed.
     */
    private void closeTools() {
        stickerView.unSelectAnySticker();
        showToolExpand(false);
    }

    /**
     * Pause in milliseconds between the save finishing and opening the album screen.
     */
    private static final long DELAY_TO_RESULT = 500;
    private SaveStatusDialog progressDialog;

    /**
     * A new ChangeBounds instance is built per call: 200 ms with ease-in-out.
     */
    private static Transition getTransition(){
        Transition transition = new ChangeBounds();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    /**
     * In Edit state every document gets the new file, and Apply later copies document 0 to all
     * anyway. In Apply_Edit only the shown document changes, and its current mode is stored with
     * it. The drawable is then loaded and swapped into the stickerView. A null result only
     * dismisses the loader.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PICK_WATERMARK
                && resultCode == Activity.RESULT_OK) {

            dlgLoading.show();

            // data is read only after the RESULT_OK check.
            WatermarkFile watermarkFile = (WatermarkFile) data.getSerializableExtra("watermark_file");
            if (watermarkFile == null) {
                dlgLoading.dismiss();
                return;
            }

            String watermarkPath;
            if (watermarkFile instanceof TemplateWatermarkFile || watermarkFile instanceof SavedWatermarkFile) {
                watermarkPath = watermarkFile.dir.getPath() + "/watermark.png";
            } else {
                watermarkPath = watermarkFile.dir.getPath();
            }
            if (editorState == EditorState.Edit) {
                for (ExtWmDocument document : documents) {
                    document.wmFile = watermarkFile;
                }
            } else {
                ExtWmDocument currentDocument = (ExtWmDocument) stickerView.getCurrentDocument();
                currentDocument.wmFile = watermarkFile;
                currentDocument.wmMode = stickerView.getCurrentWmMode();
            }
            Glide.with(this)
                    .asDrawable()
                    .load(watermarkPath)
                    .apply(RequestOptions
                            .overrideOf(Constants.MAX_WATERMARK_SIZE, Constants.MAX_WATERMARK_SIZE)
                            .downsample(DownsampleStrategy.CENTER_INSIDE))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            AddPhotoWaterMarkActivity.this.runOnUiThread(() -> {
                                dlgLoading.dismiss();
                                new AlertDialog.Builder(AddPhotoWaterMarkActivity.this)
                                        .setMessage(R.string.loading_image_wm_failed)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                                        .create().show();
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The swap, redraw and dismissal are posted to the main thread.
                            DrawableSticker ds = new DrawableSticker(resource);
                            AddPhotoWaterMarkActivity.this.runOnUiThread(() -> {
                                stickerView.replaceWatermark(ds);
                                stickerView.invalidateWatermark();
                                dlgLoading.dismiss();
                            });
                            return false;
                        }
                    })
                    .submit();
        }
    }


    /**
     * A fragment whose view already exists re-reads its freshly set arguments at once. The
     * transaction goes on the back stack and uses commitAllowingStateLoss, which does not throw if
     * the activity state was already saved.
     */
    private void replaceFragment(BaseFragment fragment) {
        if (fragment.isViewCreated()) {
            fragment.updateUIFromBundle();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_tools_expand, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A null sticker falls back to the first sticker. The color level and color keys are put only
     * when those features are in use, so their absence tells the fragment they are off. For a
     * sticker that is not a DrawableSticker, the fragment keeps its previous arguments.
     */
    private void loadFreeWm(Sticker sticker) {
        if (sticker == null) {
            sticker = stickerView.getFirstSticker();
        }
        if (sticker instanceof DrawableSticker) {
            DrawableSticker drawableSticker = (DrawableSticker) sticker;
            Bundle bundle = new Bundle();
            bundle.putInt("key_alpha", drawableSticker.getDrawable().getAlpha());
            if (drawableSticker.isUsingColorLevel()) {
                bundle.putInt("key_color_level", drawableSticker.getColorLevel());
            }
            if (drawableSticker.isUsingColorFilter()) {
                bundle.putInt("key_color", drawableSticker.getColorFilter());
            }
            mFreeWmEditorFrag.setArguments(bundle);
        }
        replaceFragment(mFreeWmEditorFrag);
        showToolExpand(true);
        binding.toolView.setCurrentTool(Constants.AddWatermarkToolType.FREE);
    }

    /**
     * Snapshots the tile settings from the stickerView, so the texture fragment opens showing the
     * current alpha, scale, rotation, padding and color level.
     */
    private void loadTextureWm() {

        Bundle bundle = new Bundle();
        bundle.putFloat("key_alpha", stickerView.getTileAlphaProgress());
        bundle.putFloat("key_scale_progress", stickerView.getTileScaleProgress());
        bundle.putFloat("key_rotate_progress", stickerView.getTileRotationProgress());
        bundle.putFloat("key_padding_progress", stickerView.getTilePaddingProgress());
        bundle.putInt("key_color_level", stickerView.getTile_color_level());
        mTextureWmEditorFrag.setArguments(bundle);
        replaceFragment(mTextureWmEditorFrag);
        showToolExpand(true);

        binding.toolView.setCurrentTool(Constants.AddWatermarkToolType.TEXTURE);
    }

    /**
     * cross_type is 0 when the cross mode is CROSS and 1 for any other cross mode.
     */
    private void loadCrossWm() {

        Bundle bundle = new Bundle();
        bundle.putFloat("key_scale_progress", stickerView.getCrossWmScaleProgress());
        bundle.putFloat("key_rotate_progress", stickerView.getCrossWmRotationProgress());
        bundle.putFloat("key_alpha", stickerView.getCrossWmAlphaProgress());
        bundle.putInt("key_color_level", stickerView.getCrossWmColorLevel());
        bundle.putInt("cross_type", stickerView.getCurremWmCrossMode() == StickerView.CROSS_MODE.CROSS ? 0 : 1);
        mCrossWmEditorFrag.setArguments(bundle);
        replaceFragment(mCrossWmEditorFrag);

        showToolExpand(true);
        binding.toolView.setCurrentTool(Constants.AddWatermarkToolType.CROSS);
    }


    /**
     * For the free mode, the color is always applied to the first sticker, not to the selected
     * one. Color level is turned off and the color filter turned on, and SRC_ATOP tints only the
     * watermark's opaque pixels, so its shape and transparency are kept. Tile and cross colors are
     * stored in the stickerView.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case FREE_WM_COLOR_PICKER_DLG_ID:
                Sticker sticker = stickerView.getFirstSticker();
                if (sticker != null && sticker instanceof DrawableSticker) {
                    DrawableSticker ds = (DrawableSticker) sticker;
                    ds.setUsingColorLevel(false);
                    ds.setUsingColorFilter(true);
                    ds.setColorFilter(color);
                    sticker.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    stickerView.invalidate();
                }
                break;

            case TILE_WM_COLOR_PICKER_DLG_ID: {
                stickerView.setTileColorFilter(color);
                stickerView.invalidate();
                break;
            }
            case CROSS_WM_COLOR_PICKER_DLG_ID: {
                stickerView.setCrossWmColorFilter(color);
                stickerView.invalidate();
                break;
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Returns the first sticker, matching the sticker the free-mode color actions edit; null when
     * there are no stickers.
     */
    @Override
    public Sticker requestCurrentSticker() {
        if (stickerView.getStickers().size() == 0) {
            return null;
        }
        return stickerView.getStickers().get(0);

    }

    /**
     * Clears both color modes and restores full alpha (255) on the sticker and its drawable. It
     * then reloads the free fragment so its controls show the reset values.
     */
    @Override
    public void resetCurrentStickerColor() {
        Sticker sticker = stickerView.getFirstSticker();
        if (sticker != null && sticker instanceof DrawableSticker) {
            DrawableSticker ds = (DrawableSticker) sticker;
            ds.setUsingColorFilter(false);
            ds.setUsingColorLevel(false);
            ds.setAlpha(255);
            ds.getDrawable().setAlpha(255);
            ds.getDrawable().setColorFilter(null);
            stickerView.invalidate();
            loadFreeWm(sticker);
        }
    }

    /**
     * Fragments call this after changing stickerView settings, to trigger a redraw.
     */
    @Override
    public void updateSickerView() {
        stickerView.invalidate();
    }

    @Override
    public StickerView requestEditor() {
        return stickerView;
    }

    /**
     * Builds the bitmap from the stickerView's createBitmap.
     */
    @Override
    public Bitmap requestScreenShot() {
        return stickerView.createBitmap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_watermark, menu);
        return true;
    }

    /**
     * Only one of Apply and Save is visible at a time. applyDecision calls invalidateOptionsMenu
     * so this runs again after the state changes.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.itemApply).setVisible(editorState == EditorState.Edit);
        menu.findItem(R.id.itemSave).setVisible(editorState == EditorState.Apply_Edit);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(saveReceiver);
        super.onDestroy();
    }

    /**
     * Home goes through the back dispatcher, so it collapses the panel or asks to quit exactly as
     * the back key does.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:{
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            }
            case R.id.itemChangeWatermark: {
                onReplaceWatermarkClick();
                return true;
            }
            case R.id.itemApply: {
                // With several photos the user confirms first that the settings apply to all of
                // them; with one photo, Apply runs directly.
                if (documents.size() > 1) {
                    showApplyDialog();
                } else {
                    applyDecision();
                }
                return true;
            }
            case R.id.itemSave: {
                // The shown document is written back before saving; otherwise the last edits on it
                // would not reach the service.
                stickerView.unSelectAnySticker();
                stickerView.buildDocument(stickerView.getCurrentDocument(), false);

                SaveLocationDialog.with(this)
                        .setOnCreateClick(v -> CreateFolderDialog.with(AddPhotoWaterMarkActivity.this)
                                .setOnSubmitListener(dirName -> {
                                    logEventCreateFolderOrNot(true);
                                    // A new folder name goes under "Watermark"; for example,
                                    // "Trip" gives "Watermark/Trip". The default choice saves to
                                    // "Watermark" itself.
                                    String savePath = "Watermark/" + dirName;
                                    startSaveWatermark(documents, savePath);
                                })
                                .setOnCancelListener(v1 -> {

                                })
                                .show())
                        .setOnDefaultClick(v -> {
                            logEventCreateFolderOrNot(false);
                            startSaveWatermark(documents, "Watermark");
                        })
                        .setOnCancel(dialog -> {

                        })
                        .show();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The choice is logged as the string "true" or "false".
     */
    private void logEventCreateFolderOrNot(boolean isCreateFolderOrNot) {
        Bundle createFolderBundle = new Bundle();
        createFolderBundle.putString("is_create_folder_extra", String.valueOf(isCreateFolderOrNot));
        LogEventUtil.logBundle(getApplicationContext(), "create_folder_event", createFolderBundle);
    }

    /**
     * Captures the editor into document 0 and records the stickerView size as its base dimensions.
     * Every other document then copies those settings, so all photos start from the setup made in
     * Edit state.
     */
    private void applyWatermarkForAll() {
        ExtWmDocument firstDoc = documents.get(0);
        stickerView.buildDocument(firstDoc, true);
        firstDoc.baseWidth = stickerView.getWidth();
        firstDoc.baseHeight = stickerView.getHeight();
        for (int i = 1; i < documents.size(); i++) {
            ExtWmDocument doc = documents.get(i);
            doc.copyWmSetting(firstDoc);
        }

    }

    private void showApplyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.apply_watermark)
                .setMessage(R.string.apply_for_all_explain)
                .setPositiveButton(R.string.ok, (dialog, which) -> applyDecision())
                .setCancelable(true)
                .create().show();
    }

    /**
     * Order matters: settings are copied before the state changes, and the menu and document bar
     * are refreshed before document 0 is loaded into the editor.
     */
    private void applyDecision() {

        applyWatermarkForAll();

        editorState = EditorState.Apply_Edit;
        invalidateOptionsMenu();
        updateEditorState();
        loadDocumentToEditor(documents.get(0));
    }

    /**
     * First stage: loads the photo as a bitmap scaled to the preview size, then passes it to the
     * second stage. Unlike the initial load, failure here only shows a dismissible dialog and
     * leaves the activity open.
     */
    private void loadDocumentToEditor(ExtWmDocument wmDocument) {
        dlgLoading.show();
        Glide.with(this)
                .asBitmap()
                .apply(RequestOptions
                        .overrideOf(Constants.PREVIEW_IMAGE_SIZE, Constants.PREVIEW_IMAGE_SIZE)
                        .downsample(DownsampleStrategy.CENTER_INSIDE))
                .load(wmDocument.image.path)
                .addListener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        AddPhotoWaterMarkActivity.this.runOnUiThread(() -> {
                            dlgLoading.dismiss();
                            new AlertDialog.Builder(AddPhotoWaterMarkActivity.this)
                                    .setTitle(R.string.loading_image_wm_failed)
                                    .setPositiveButton(R.string.ok, null)
                                    .create().show();
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        loadDocumentToEditor(wmDocument, resource, true);
                        return false;
                    }
                }).submit();
    }

    /**
     * Second stage: loads the document's own watermark with the same path rule as the initial
     * load, then lets editorView load the background, the document and the sticker together. When
     * isStartTimer is true, the editor tools are refreshed in the completion callback; the loader
     * is dismissed either way.
     */
    private void loadDocumentToEditor(ExtWmDocument wmDocument, Bitmap background, boolean isStartTimer) {
        WatermarkFile wmFile = wmDocument.wmFile;
        String wmPath;
        if (wmFile instanceof TemplateWatermarkFile || wmFile instanceof SavedWatermarkFile) {
            wmPath = wmFile.dir.getPath() + "/watermark.png";
        } else {
            wmPath = wmFile.dir.getPath();
        }

        Glide.with(this)
                .asDrawable()
                .apply(RequestOptions
                        .overrideOf(Constants.MAX_WATERMARK_SIZE, Constants.MAX_WATERMARK_SIZE)
                        .downsample(DownsampleStrategy.CENTER_INSIDE))
                .load(wmPath)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        AddPhotoWaterMarkActivity.this.runOnUiThread(() -> {
                            dlgLoading.dismiss();
                            new AlertDialog.Builder(AddPhotoWaterMarkActivity.this)
                                    .setMessage(R.string.loading_image_wm_failed)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                                    .create().show();
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DrawableSticker ds = new DrawableSticker(resource);
                        AddPhotoWaterMarkActivity.this.runOnUiThread(() -> {

                            binding.editorView.loadDocument(wmDocument, background, ds, () -> {
                                if (isStartTimer) {
                                    refreshEditor();
                                }
                                dlgLoading.dismiss();
                            });
                        });
                        return false;
                    }
                }).submit();
    }

    /**
     * Syncs the tool view and the editor panel to the mode of the document just loaded, by calling
     * the tool view's item handler with a null view and then loading the matching fragment.
     */
    private void refreshEditor() {

        switch (stickerView.getCurrentWmMode()) {
            case FREE: {
                binding.toolView.onItemFreeClick(null);
                loadFreeWm(stickerView.getFirstSticker());
                break;
            }
            case TILE: {
                binding.toolView.onItemTextureClick(null);
                loadTextureWm();
                break;
            }
            case CROSS: {
                binding.toolView.onItemCrossClick(null);
                loadCrossWm();
                break;
            }
        }
    }

}
