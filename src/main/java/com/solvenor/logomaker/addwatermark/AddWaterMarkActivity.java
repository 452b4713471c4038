/*
 * Lets the user place one watermark image over a batch of picked photos, adjust it in one of three
 * modes (free sticker, tiled, cross), and hand the batch to a background service for saving.
 * Startup reads the images and watermark file from the intent, wraps each image in an
 * ExtWmDocument and loads the first image and the watermark into the sticker editor with Glide.
 * Editing runs in two states: in Edit the first document's settings are applied to all, and then
 * in Apply_Edit each document can be edited on its own before saving. Mode-specific editor
 * fragments get their starting values from the sticker view through Bundles and call back through
 * InterfaceEditorFragment. Save progress comes back as local broadcasts that drive a status
 * dialog.
 */
package com.solvenor.logomaker.addwatermark;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormezo.InterstitialUtil;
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
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.TemplateWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;
import com.solvenor.logomaker.mydesign.MyDesignImageActivity;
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
import com.xiaopo.flying.sticker.widget.AddWatermarkEditorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Receives color-picker results, which the dialog ids below route to the right watermark mode, and
 * serves the editor fragments through InterfaceEditorFragment so they can read and redraw the
 * shared sticker view.
 */
public class AddWaterMarkActivity extends BaseActivity implements  ColorPickerDialogListener, InterfaceEditorFragment {

    private  static final String TAG = AddWaterMarkActivity.class.getName();
    /**
     * Dialog ids that onColorSelected switches on: 0 tints the free sticker, 1 the tiled watermark
     * and 2 the cross watermark.
     */
    public static final int FREE_WM_COLOR_PICKER_DLG_ID                 = 0;
    public static final int TILE_WM_COLOR_PICKER_DLG_ID                 = 1;
    public static final int CROSS_WM_COLOR_PICKER_DLG_ID                = 2;
    /**
     * Edit is the starting state, where one setting is edited on the first image; Apply_Edit
     * follows applyWatermarkForAll, when each document is edited separately and the apply button
     * becomes save.
     */
    public enum EditorState {
        Edit("Edit"),
        Apply_Edit("Apply_Edit");

        private String label;
        EditorState(String label) {
            this.label = label;
        }
        /**
         * Overloads rather than overrides Object.equals and compares labels; passing null throws a
         * NullPointerException from state.getLabel(). The rest of the class compares states with
         * ==.
         */
        public boolean equals(EditorState state) {
            return this.label.equals(state.getLabel());
        }

        public String getLabel() {
            return label;
        }

    }
    /**
     * Shared non-cancelable loading dialog; each async load shows it and only that load's success
     * or failure callback dismisses it, so a load that never calls back leaves the screen blocked.
     */
    private AlertDialog dlgLoading;
    //bind view
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    @BindView(R.id.toolView)
    AddWatermarkToolView mToolView;
    @BindView(R.id.frame_tools_expand)
    FrameLayout frame_tool_expand;

    @BindView(R.id.editorView)
    AddWatermarkEditorView mEditorView;
    /**
     * Not bound by ButterKnife; initStickerView takes it from mEditorView, and every listener and
     * loader below depends on that having happened first.
     */
    StickerView stickerView;
    @BindView(R.id.imageShowGrid)
    ImageView mImageShowGrid;
    @BindView(R.id.imgTag)
    ImageView imgTag;
    /**
     * True while the tool panel is expanded above the tool bar; back handling, the tag toggle and
     * the tag arrow icon all read it.
     */
    private boolean isShowTool = false;

    @BindView(R.id.rvDocuments)
    RecyclerView rvDocuments;
    @BindView(R.id.ln_document_bar)
    LinearLayout lnDocumentBar;

    @BindView(R.id.imgApply)
    ImageView mImgApply;
    //fragment editor tool
    private FreeWmEditorFragment mFreeWmEditorFrag;
    private TextureWmEditorFragment mTextureWmEditorFrag;
    private CrossWmEditorFragment mCrossWmEditorFrag;
    //Constraint_Set
    private ConstraintSet mConstraintSet;

    /**
     * One document per picked image, in picker order. Index 0 is edited first and is the source
     * that applyWatermarkForAll copies from; the same list is given to the document adapter and to
     * the save service through Cache.
     */
    private List<ExtWmDocument> documents = new ArrayList<>();

    /**
     * Set to Edit in init; decides what the apply button and a newly picked watermark do.
     */
    private EditorState editorState;

    private static final int RC_PICK_WATERMARK = 0;

    private SaveStatusDialog progressDialog;
    /**
     * Created and registered with LocalBroadcastManager only on the first save, then reused for
     * later saves.
     */
    private SaveBroadcastReceiver receiver;

    private static final long WAIT_FOR_INIT = 50;
    /**
     * Milliseconds the finished progress dialog stays visible before the results screen opens.
     */
    private static final long DELAY_TO_RESULT = 500;
    /**
     * Must run before initWidget, whose loading path shows dlgLoading and whose tool listeners
     * reuse these single fragment instances.
     */
    private void init() {
        mConstraintSet = new ConstraintSet();
        editorState = EditorState.Edit;
        mFreeWmEditorFrag = FreeWmEditorFragment.newInstance();
        mTextureWmEditorFrag = TextureWmEditorFragment.newInstance();
        mCrossWmEditorFrag = CrossWmEditorFragment.newInstance();
        dlgLoading = new LoadingDialogBuilder(this)
                .setText(R.string.loading_image_and_watermark)
                .setCancelable(false)
                .create();

    }
    private void initWidget() {
        // Starts in free mode, matching the free fragment loaded at the end of initWidget.
        mToolView.setCurrentTool(Constants.AddWatermarkToolType.FREE);
        mToolView.setAddWatermarkToolViewListener(new AddWatermarkToolView.AddWatermarkToolViewListener() {
            @Override
            public void onFreeClick() {
                // Each mode button switches the sticker view's drawing mode, redraws, and then
                // opens that mode's fragment seeded from the new state.
                stickerView.setCurrentWmMode(StickerView.WM_MODE.FREE);
                stickerView.invalidate();
                loadFreeWm(stickerView.getCurrentSticker());
            }

            @Override
            public void onTextureClick() {
                stickerView.setCurrentWmMode(StickerView.WM_MODE.TILE);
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


        rvDocuments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        DocumentAdapter adapter = new DocumentAdapter();
        adapter.setDocuments(documents);
        // Before switching, the editor's current state is written back into the document being
        // left so its edits survive; the new document then loads asynchronously with the loading
        // dialog up.
        adapter.setOnClickListener((newDocument , oldDocument) -> {
            dlgLoading.show();
            stickerView.buildDocument(oldDocument,false);
            loadDocumentToEditor(newDocument);
        });
        rvDocuments.setAdapter(adapter);

        // Must come before loadImageAndWatermark and loadFreeWm, which both use stickerView.
        initStickerView();

        // Starts the async image and watermark load; the following loadFreeWm does nothing when
        // getCurrentSticker returns null.
        loadImageAndWatermark();
        loadFreeWm(stickerView.getCurrentSticker());
        new LoadingDialogBuilder(this)
                .setText(R.string.please_wait);

    }

    /**
     * Sets a white color background, unlocked and constrained stickers, and touch handling kept in
     * the sticker view, then attaches the corner icons. The second BitmapStickerIcon argument is
     * passed to the library as given.
     */
    private void initStickerView() {
        stickerView = mEditorView.getStickerView();
        stickerView.setBgStyle(StickerConstants.BG_STYLE.COLOR);
        stickerView.setBgColor(0xffffffff);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setDispatchToChild(false);

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_rotate_left_white_24dp),
                2);
        rotateIcon.setIconEvent(new RotateIconEvent());


        stickerView.setIcons(Arrays.asList(zoomIcon, rotateIcon, flipIcon));
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Tapping a sticker opens the free-mode editor with that sticker's alpha and color
                // settings.
                loadFreeWm(sticker);
            }
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerRotateFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }

            @Override
            public void onNoStickerSelected() {
                // Tapping empty space collapses the tool panel.
                showToolExpand(false);
            }
        });



    }

    /**
     * Reads the picked images; with none, the user can only confirm and the activity finishes.
     * Otherwise it builds one document per image, all pointing at the same WatermarkFile, then
     * loads the first image and, once that is on screen, the watermark, so the sticker is added
     * over an already sized base image.
     */
    private void loadImageAndWatermark() {
        ArrayList<Image> images = getIntent().getParcelableArrayListExtra("image");
        if(images == null || images.size() ==0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.no_image_choose_again)
                    .setPositiveButton(R.string.ok,  (dialog, which) -> finish())
                    .create()
                    .show();
            return;
        }

        WatermarkFile watermarkFile = (WatermarkFile) getIntent().getSerializableExtra("watermark_file");
        dlgLoading.show();
        documents.clear();
        for( Image image : images) {
            ExtWmDocument extWmDocument = new ExtWmDocument();
            extWmDocument.image = image;
            extWmDocument.wmFile = watermarkFile;
            documents.add(extWmDocument);
        }

        // Caps the decoded image to fit inside 1024x1024 without upscaling; a 4000x3000 photo
        // comes out about 1024x768, while an 800x600 one stays as it is.
        Glide.with(this)
                .asBitmap()
                .apply(RequestOptions.overrideOf(1024, 1024).downsample(DownsampleStrategy.CENTER_INSIDE))
                .load(images.get(0).path)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        try {
                            throw new Exception("cannot load image from bundle");
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            runOnUiThread(() -> {
                                dlgLoading.dismiss();
                                new AlertDialog.Builder(AddWaterMarkActivity.this)
                                        .setMessage(R.string.loading_image_wm_failed)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok,  (dialog, which) -> finish())
                                        .create()
                                        .show();
                            });
                        }
                        // Returning false lets Glide finish its normal handling of the result.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // View work is posted to the main looper so it runs on the UI thread
                        // whichever thread Glide calls this listener on.
                        new Handler(Looper.getMainLooper())
                                .post( () -> {
                                    mEditorView.setImageBitmap(resource);
                                    mEditorView.invalidate();
                                    // The sticker view rebuilds its fixed image from the newly set
                                    // bitmap before the watermark is added on top.
                                    stickerView.rebuildFixedImage();
                                    loadWatermark();
                                });
                        return false;
                    }
                    // Template and saved watermarks are folders holding watermark.png, so a folder
                    // dir gives dir/watermark.png; for any other WatermarkFile, dir itself is the
                    // image path. The same rule is repeated in onActivityResult and
                    // loadDocumentToEditor.
                    private void loadWatermark() {
                        String watermarkPath;
                        if(watermarkFile instanceof TemplateWatermarkFile
                                || watermarkFile instanceof SavedWatermarkFile) {
                            watermarkPath = watermarkFile.dir.getPath() + "/watermark.png";
                        }else {
                            watermarkPath  = watermarkFile.dir.getPath();
                        }
                        // Glide refuses to start a load for a destroyed activity, so the watermark
                        // load is skipped if the user has already left.
                        if(AddWaterMarkActivity.this.isDestroyed()) {
                            return;
                        }

                        Glide.with(AddWaterMarkActivity.this)
                                .asDrawable()
                                .load(watermarkPath)
                                .apply(RequestOptions.overrideOf(1024,1024).downsample(DownsampleStrategy.CENTER_INSIDE))
                                .addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(() ->{
                                            dlgLoading.dismiss();
                                            new AlertDialog.Builder(AddWaterMarkActivity.this)
                                                    .setMessage(R.string.loading_image_wm_failed)
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.ok,  (dialog, which) -> finish())
                                                    .create()
                                                    .show();
                                        });
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(() ->{
                                            // The loading dialog shown before the image load is
                                            // dismissed only here, after the watermark sticker is
                                            // in place.
                                            DrawableSticker drawableSticker = new DrawableSticker(resource);
                                            stickerView.addWaterMark(drawableSticker);
                                            dlgLoading.dismiss();
                                        });
                                        return false;
                                    }
                                }).submit();

                    }

                }).submit();

    }

    /**
     * Brings the tool bar and the open fragment in line with whatever mode the sticker view holds
     * after a document load; free mode is seeded from the first sticker.
     */
    private void refreshEditor() {
        StickerView.WM_MODE wmMode = stickerView.getCurrentWmMode();
        switch (wmMode) {
            case FREE:
                mToolView.onItemFreeClick(mToolView.findViewById(R.id.itemFree));
                loadFreeWm(stickerView.getFirstSticker());
                break;
            case TILE:
                mToolView.onItemTextureClick(mToolView.findViewById(R.id.itemTexture));
                loadTextureWm();
                break;
            case CROSS:
                mToolView.onItemCrossClick(mToolView.findViewById(R.id.itemCross));
                loadCrossWm();
                break;
        }
    }

    /**
     * Captures the editor state into document 0, records the sticker view's current pixel size on
     * it, then copies its watermark settings onto documents 1 to n-1. With a single image the loop
     * does not run.
     */
    private void applyWatermarkForAll() {
        ExtWmDocument currentDoc = documents.get(0);

        stickerView.buildDocument(currentDoc, true);


        currentDoc.baseWidth = stickerView.getWidth();
        currentDoc.baseHeight = stickerView.getHeight();

        for(int i = 1 ; i < documents.size() ; i++) {
            ExtWmDocument otherDoc = documents.get(i);
            otherDoc.copyWmSetting(currentDoc);
        }
    }

    /**
     * Clones the live constraints, changes only the bar's visibility and animates the change.
     * INVISIBLE keeps the bar's layout space.
     */
    private void showDocumentNavigationBar(boolean isVisible) {
        mConstraintSet.clone(mRootView);
        mConstraintSet.setVisibility(lnDocumentBar.getId(), isVisible ? View.VISIBLE : View.INVISIBLE);
        TransitionManager.beginDelayedTransition(mRootView, getTransition());
        mConstraintSet.applyTo(mRootView);
    }

    /**
     * Moves the panel by re-anchoring it. Shown, its bottom is tied to the tool bar's top so it
     * sits above the bar; hidden, its top is tied to the tool bar's top so it drops down behind
     * the bar. ChangeBounds animates the move.
     */
    private void showToolExpand(boolean isShow) {
        this.isShowTool = isShow;
        mConstraintSet.clone(mRootView);
        if(isShow) {
            mConstraintSet.clear(frame_tool_expand.getId(), ConstraintSet.TOP);
            mConstraintSet.connect(frame_tool_expand.getId(), ConstraintSet.BOTTOM , mToolView.getId(), ConstraintSet.TOP);

        }else {
            mConstraintSet.clear(frame_tool_expand.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.connect(frame_tool_expand.getId(), ConstraintSet.TOP , mToolView.getId(), ConstraintSet.TOP);
        }
        TransitionManager.beginDelayedTransition(mRootView, getTransition());
        mConstraintSet.applyTo(mRootView);
        updateTagImage();
    }
    /**
     * A fresh 200 ms ChangeBounds transition for each layout change, easing in and out.
     */
    private static Transition getTransition() {
        Transition transition = new ChangeBounds();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    /**
     * Null means there is no sticker to edit, so the panel stays as it is. For a DrawableSticker
     * the Bundle carries alpha, plus color level or color only when each is in use, so the
     * fragment can tell an unset option from a zero. For other sticker types the fragment keeps
     * its previous arguments.
     */
    private void loadFreeWm(Sticker topSticker) {
        if(topSticker == null) {
            return;
        }
        Bundle bundle;
        if (topSticker instanceof DrawableSticker) {
            bundle = new Bundle();
            DrawableSticker drawableSticker = (DrawableSticker) topSticker;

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
        mToolView.setCurrentTool(Constants.AddWatermarkToolType.FREE);

    }

    /**
     * Tile settings are passed as the sticker view's stored progress values rather than raw pixels
     * or degrees.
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
        mToolView.setCurrentTool(Constants.AddWatermarkToolType.TEXTURE);
    }

    private void loadCrossWm() {
        Bundle bundle = new Bundle();
        bundle.putFloat("key_scale_progress", stickerView.getCrossWmScaleProgress());
        bundle.putFloat("key_rotate_progress", stickerView.getCrossWmRotationProgress());
        bundle.putFloat("key_alpha", stickerView.getCrossWmAlphaProgress());
        bundle.putInt("key_color_level", stickerView.getCrossWmColorLevel());
        // Encodes the cross mode for the fragment: 0 for CROSS, 1 for any other mode.
        bundle.putInt("cross_type", stickerView.getCurremWmCrossMode() == StickerView.CROSS_MODE.CROSS ? 0 : 1 );

        mCrossWmEditorFrag.setArguments(bundle);
        replaceFragment(mCrossWmEditorFrag);
        showToolExpand(true);
        mToolView.setCurrentTool(Constants.AddWatermarkToolType.CROSS);
    }

    /**
     * The same fragment instances are reused, so one whose view already exists is refreshed from
     * its new arguments before the replace. Each call also pushes a back stack entry.
     */
    private void replaceFragment(BaseFragment fragment) {
        if(fragment.isViewCreated()) {
            fragment.updateUIFromBundle();
        }
        FragmentManager fragmentManager= getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace (R.id.frame_tools_expand, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Deselecting first means no sticker stays highlighted once the panel is gone.
     */
    private void closeTools() {
        stickerView.unSelectAnySticker();
        showToolExpand(false);

    }

    /**
     * Sets up one progress task per image name, logs the batch size and wires the cancel and
     * notify buttons to service actions. It then registers the receiver once, sends the editor
     * size, ratio and target folder, and puts the documents into Cache before starting the
     * service, which receives them that way instead of in the intent.
     */
    private void startSaveWatermark(List<ExtWmDocument> documents , String dirName) {
        progressDialog = SaveStatusDialog.with(this);
        progressDialog.setMessage("");
        List<String> taskNames = new ArrayList<>();
        for(ExtWmDocument doc : documents) {
            taskNames.add(doc.image.name);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("document_count",documents.size());
        LogEventUtil.logBundle(this, bundle);

        progressDialog.setTask(taskNames);
        progressDialog.begin();
        progressDialog.setOnCancelClick( view -> {
            Intent serviceIntent = new Intent(AddWaterMarkActivity.this , SaveDesignService.class);
            serviceIntent.setAction("CANCEL_SERVICE");
            startService(serviceIntent);
        });
        progressDialog.setOnNotifyMeClick(view -> {
            Intent serviceIntent = new Intent(AddWaterMarkActivity.this , SaveDesignService.class);
            serviceIntent.setAction("SHOW_NOTIFY");
            startService(serviceIntent);
        });

        progressDialog.show();

        if (receiver == null) {
            receiver = new SaveBroadcastReceiver();
            receiver.setBroadcastListener(new SaveBroadcastReceiver.SaveBroadcastListener() {
                @Override
                public void onStart(int index, int size) {
                    progressDialog.start(index);
                    // Shows progress as index over size, for example "2 / 5"; Locale.US keeps the
                    // digits in ASCII whatever the device locale.
                    progressDialog.updateMessage(String.format(Locale.US, "%d / %d", index, size));
                    Bundle bundle = new Bundle();
                    bundle.putInt("onStart", index);
                    LogEventUtil.logBundle(AddWaterMarkActivity.this, bundle);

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
                public void onUpdate( int index, int size) {
                    progressDialog.updateMessage(String.format(Locale.US, "%d / %d", index, size));
                }

                @Override
                public void onFinish(List<String> results) {
                    // Waits DELAY_TO_RESULT (500 ms) so the last task's status is visible, then
                    // closes the dialog and opens the results screen with the saved paths.
                    new Handler().postDelayed(() -> {
                                progressDialog.dismiss();
                                Intent intent = new Intent(AddWaterMarkActivity.this, MyDesignImageActivity.class);
                                intent.putStringArrayListExtra("result_path", new ArrayList<>(results));
                                startActivity(intent);
                            },
                            DELAY_TO_RESULT);


                }

                @Override
                public void onCancel() {
                    Bundle bundle = new Bundle();
                    bundle.putString("onCancel", "cancel");
                    LogEventUtil.logBundle(AddWaterMarkActivity.this, bundle);
                    progressDialog.dismiss();
                }
            });
            // These action strings must match the ones the save service broadcasts, or the dialog
            // never updates.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_update");
            intentFilter.addAction("action_finish");
            intentFilter.addAction("action_cancel");
            intentFilter.addAction("action_start");
            intentFilter.addAction("action_done");
            intentFilter.addAction("action_failed");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        }
        Intent serviceIntent = new Intent(this , SaveDesignService.class);
        serviceIntent.setAction("START_SERVICE");
        serviceIntent.putExtra("editor_w", mEditorView.getWidth());
        serviceIntent.putExtra("editor_h", mEditorView.getHeight());
        // Width over height as a float, for example 1080x1350 gives 0.8; a zero height gives
        // Infinity, or NaN if the width is zero too.
        serviceIntent.putExtra("editor_ratio", mEditorView.getWidth() * 1.0f / mEditorView.getHeight());
        serviceIntent.putExtra("save_path", dirName);
        // The service reads the documents from Cache, so they must be cached before startService.
        Cache.getInstance().cacheDocuments(documents);
        startService(serviceIntent);

    }

    /**
     * Up arrow while collapsed and down arrow while expanded, so the icon shows which way the next
     * tap will move the panel.
     */
    private void updateTagImage() {
        if(!isShowTool){
            imgTag.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
        }else {
            imgTag.setImageResource(R.drawable.ic_keyboard_arrow_down_black_36dp);

        }
    }

    @OnClick(R.id.btnBack)
    void onBackClick() {
        onBackPressed();
    }

    /**
     * Back first collapses an open tool panel. Only when the panel is already closed does it ask
     * to quit, and confirming shows an interstitial ad before finishing.
     */
    @Override
    public void onBackPressed() {
        if(isShowTool){
            closeTools();
        }
        else{
            ExitConfirmDialog.with(this)
                    .setMessage(R.string.quit_confirm)
                    .setOnYesClick(view -> {
                        InterstitialUtil.getSharedInstance()
                                .showInterstitialAd(AddWaterMarkActivity.this, () -> {
                                    finish();
                                });
                    })
                    .show();
        }

    }

    @OnClick(R.id.imgTag)
    void onEditTagClick() {
        // showToolExpand already sets isShowTool, so the following assignments store the same
        // value again.
        if(isShowTool) {
            showToolExpand(false);
            isShowTool = false;
        }else {
            showToolExpand(true);

            isShowTool = true;
        }
    }

    /**
     * Two-stage button. In Edit it asks to copy the first image's settings to all, switches to
     * Apply_Edit and reloads document 0. In Apply_Edit it asks where to save; both save paths
     * first write the editor's live state into the current document so the last edits are
     * included.
     */
    @OnClick(R.id.imgApply)
    void onApplyClick() {
        if(editorState == EditorState.Edit) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.apply_watermark)
                    .setMessage(R.string.apply_for_all_explain)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        applyWatermarkForAll();
                        editorState = EditorState.Apply_Edit;
                        updateEditorState();
                        loadDocumentToEditor(documents.get(0));
                    })
                    .setCancelable(true)
                    .create()
                    .show();
        }else {
            SaveLocationDialog.with(this)
                    .setOnCreateClick( view -> {
                        CreateFolderDialog.with(AddWaterMarkActivity.this)
                                .setOnSubmitListener(s -> {
                                    stickerView.buildDocument(stickerView.getCurrentDocument(), false);
                                    // The custom folder name is nested under the default one, for
                                    // example "Watermark/Trips".
                                    startSaveWatermark(documents, "Watermark/" + s);
                                })
                                .setOnCancelListener( view1 -> {

                                })
                                .show();
                    })
                    .setOnDefaultClick(view -> {
                        stickerView.buildDocument(stickerView.getCurrentDocument(), false);
                        startSaveWatermark(documents, "Watermark");
                    })
                    .setOnCancel(dialog -> {
                    })
                    .show();
        }

    }

    @OnClick(R.id.imageShowGrid)
    void onImageShowGridClick() {
        // Toggles whether the grid stays visible; the icon then shows the action the next tap will
        // perform.
        boolean isShow = !stickerView.isAlwayShowGrid();
        stickerView.alwayShowGrid(isShow);
        if(isShow){
            mImageShowGrid.setImageResource(R.drawable.ic_grid_off_white_24dp);
        }else {
            mImageShowGrid.setImageResource(R.drawable.ic_grid_on_white_24dp);
        }
        stickerView.invalidate();
    }
    @OnClick(R.id.btnReplaceWatermark)
    void onReplaceWatermarkClick(){
        Intent intent = new Intent(this, MyWatermarkActivity.class);
        intent.putExtra(MyWatermarkActivity.KEY_ACTION, MyWatermarkActivity.PICK_WATERMARK);
        startActivityForResult(intent, RC_PICK_WATERMARK);
    }
    /**
     * A new watermark applies to every document while in Edit, but only to the current document in
     * Apply_Edit, which also keeps its current mode. A failed load ends the activity once the user
     * confirms.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == RC_PICK_WATERMARK && resultCode == RESULT_OK) {
            dlgLoading.show();
            WatermarkFile watermarkFile = (WatermarkFile) data.getSerializableExtra("watermark_file");
            String watermarkPath;
            if(watermarkFile instanceof TemplateWatermarkFile
                    || watermarkFile instanceof SavedWatermarkFile) {
                watermarkPath = watermarkFile.dir.getPath() + "/watermark.png";
            }else {
                watermarkPath  = watermarkFile.dir.getPath();
            }

            if(editorState == EditorState.Edit) {
                for(ExtWmDocument document : documents) {
                    document.wmFile = watermarkFile;
                }
            }else {
                ExtWmDocument document = (ExtWmDocument) stickerView.getCurrentDocument();
                document.wmFile = watermarkFile;
                document.wmMode = stickerView.getCurrentWmMode();
            }


            Glide.with(this)
                    .asDrawable()
                    .load(watermarkPath)
                    .apply(RequestOptions.overrideOf(1024,1024).downsample(DownsampleStrategy.CENTER_INSIDE))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            runOnUiThread(() -> {
                                dlgLoading.dismiss();
                                new AlertDialog.Builder(AddWaterMarkActivity.this)
                                        .setMessage(R.string.loading_image_wm_failed)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok,  (dialog, which) -> finish())
                                        .create()
                                        .show();
                            });
                            return false;                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // In Edit the loaded drawable directly replaces the watermark sticker
                            // on screen.
                            if(editorState == EditorState.Edit) {
                                DrawableSticker drawableSticker = new DrawableSticker(resource);

                                runOnUiThread(() -> {
                                    stickerView.replaceWatermark(drawableSticker);
                                    stickerView.invalidateWatermark();
                                    dlgLoading.dismiss();
                                });
                            }else {
                                // In Apply_Edit the current document's image is reloaded and the
                                // whole document is rebuilt, with the watermark loaded again from
                                // document.wmFile. The tool refresh is turned off, so the open
                                // panel is kept.
                                ExtWmDocument document = (ExtWmDocument) stickerView.getCurrentDocument();
                                Glide.with(AddWaterMarkActivity.this)
                                        .asBitmap()
                                        .apply(RequestOptions.overrideOf(1024, 1024).downsample(DownsampleStrategy.CENTER_INSIDE))
                                        .load(document.image.path)
                                        .addListener(new RequestListener<Bitmap>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                runOnUiThread(() -> {
                                                    dlgLoading.dismiss();
                                                    new AlertDialog.Builder(AddWaterMarkActivity.this)
                                                            .setMessage(R.string.loading_image_wm_failed)
                                                            .setCancelable(false)
                                                            .setPositiveButton(R.string.ok,  (dialog, which) -> finish())
                                                            .create()
                                                            .show();
                                                });
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                loadDocumentToEditor(document, resource, false);
                                                return false;
                                            }
                                        })
                                        .submit();
                            }
                            return false;
                        }
                    })
                    .submit();
        }
    }

    /**
     * Called from onCreate and again after the switch to Apply_Edit. Edit hides the document bar;
     * Apply_Edit swaps the apply icon for save and shows the bar.
     */
    private void updateEditorState() {
        switch (editorState) {
            case Edit:
                showDocumentNavigationBar(false);
                break;

            case Apply_Edit:
                mImgApply.setImageResource(R.drawable.ic_save_white_24dp);
                showDocumentNavigationBar(true);
                break;
        }
    }


    @Override
    public StickerView requestEditor() {
        return stickerView;
    }

    @Override
    public Bitmap requestScreenShot() {
        return stickerView.createBitmap();

    }

    /**
     * Returns the first sticker in the list, or null when there are none.
     */
    @Override
    public Sticker requestCurrentSticker() {
        if(stickerView.getStickers().size() == 0) {
            return null;
        }else {
            return stickerView.getStickers().get(0);
        }
    }

    /**
     * Clears the color filter and color level and sets full opacity on both the sticker and its
     * drawable, redraws, then reloads the free fragment so its controls show the reset values.
     */
    @Override
    public void resetCurrentStickerColor() {
        Sticker sticker = stickerView.getFirstSticker();
        if(sticker==null) {
            return;
        }
        if(sticker instanceof DrawableSticker) {
            DrawableSticker drawableSticker = (DrawableSticker) sticker;
            drawableSticker.setUsingColorFilter(false);
            drawableSticker.setUsingColorLevel(false);
            drawableSticker.setAlpha(255);
            drawableSticker.getDrawable().setAlpha(255);
            drawableSticker.getDrawable().setColorFilter(null);
            stickerView.invalidate();
            loadFreeWm(sticker);
        }
    }

    @Override
    public void updateSickerView() {
        stickerView.invalidate();
    }

    /**
     * For free mode only a DrawableSticker is tinted. Color level is switched off when the filter
     * is switched on, so the two color options are never both active. SRC_ATOP tints only the
     * watermark's non-transparent pixels.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case FREE_WM_COLOR_PICKER_DLG_ID:
                Sticker sticker = stickerView.getFirstSticker();
                if( sticker!= null && sticker instanceof DrawableSticker) {
                    DrawableSticker drawableSticker = (DrawableSticker) sticker;
                    drawableSticker.setUsingColorLevel(false);
                    drawableSticker.setUsingColorFilter(true);
                    drawableSticker.setColorFilter(color);
                    sticker.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    stickerView.invalidate();
                }
                break;
            case TILE_WM_COLOR_PICKER_DLG_ID:
                stickerView.setTileColorFilter(color);
                stickerView.invalidate();
                break;
            case CROSS_WM_COLOR_PICKER_DLG_ID:
                stickerView.setCrossWmColorFilter(color);
                stickerView.invalidate();
                break;
        }
    }

    /**
     * Required by ColorPickerDialogListener; nothing needs to happen when the picker closes.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Order matters: views are bound before initWidget uses them, init builds the dialog and
     * fragments that initWidget's loading needs, and updateEditorState then hides the document bar
     * for the starting Edit state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_water_mark);
        ButterKnife.bind(this);
        init();
        initWidget();
        updateEditorState();



    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Loads the document's image, again capped at 1024x1024, then hands it on with the tool
     * refresh enabled. A failure here only shows a dismissible message; the activity stays open.
     */
    private void loadDocumentToEditor(ExtWmDocument document) {
        dlgLoading.show();
        Glide.with(this)
                .asBitmap()
                .apply(RequestOptions.overrideOf(1024, 1024).downsample(DownsampleStrategy.CENTER_INSIDE))
                .load(document.image.path)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        runOnUiThread(() -> {
                            dlgLoading.dismiss();
                            new AlertDialog.Builder(AddWaterMarkActivity.this)
                                    .setTitle(R.string.loading_image_wm_failed)
                                    .setPositiveButton(R.string.ok,  null)
                                    .create()
                                    .show();
                        });

                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        loadDocumentToEditor(document, resource, true);

                        return false;
                    }
                })
                .submit();

    }

    /**
     * Resolves the watermark path from the document's own file, loads it, and on the UI thread
     * gives the editor view the base image, a new watermark sticker and a completion callback.
     * When initAddWatermarkTool is true, the callback syncs the tool bar and panel to the loaded
     * mode; in every case it dismisses the loading dialog.
     */
    private void loadDocumentToEditor(ExtWmDocument document, Bitmap resource, boolean initAddWatermarkTool) {
        WatermarkFile watermarkFile =  document.wmFile;
        String watermarkPath;
        if(watermarkFile instanceof TemplateWatermarkFile
                || watermarkFile instanceof SavedWatermarkFile) {
            watermarkPath = watermarkFile.dir.getPath() + "/watermark.png";
        }else {
            watermarkPath  = watermarkFile.dir.getPath();
        }

        Glide.with(this)
                .asDrawable()
                .apply(RequestOptions.overrideOf(1024,1024).downsample(DownsampleStrategy.CENTER_INSIDE))
                .load(watermarkPath)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        runOnUiThread(() -> {
                            dlgLoading.dismiss();
                            new AlertDialog.Builder(AddWaterMarkActivity.this)
                                    .setMessage(R.string.loading_image_wm_failed)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok,  (dialog, which) -> finish())
                                    .create()
                                    .show();
                        });
                        return false;                        }

                    @Override
                    public boolean onResourceReady(Drawable watermark, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DrawableSticker drawableSticker = new DrawableSticker(watermark);
                        runOnUiThread(() -> {
                            mEditorView.loadDocument(document, resource, drawableSticker, () -> {
                                if(initAddWatermarkTool)
                                    refreshEditor();
                                dlgLoading.dismiss();
                            });

                        });
                        return false;
                    }
                }).submit();
    }
}
