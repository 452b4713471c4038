/*
 * Lists watermarks in three pager tabs and either hands a chosen one back to the caller or opens
 * it for editing. getWatermarkPng gathers templates, saved designs and media-store PNGs in one
 * background Single, and handlerGetData turns the three lists into fragments, in that order, on
 * the main thread. The fragments call back through editWatermark, onChoose and onReload. A chosen,
 * gallery-picked or newly saved watermark is returned under the "watermark_file" extra, followed
 * by finish. onCreate must call setupToolbar, init and initWidget before handlerGetData, because
 * the load callback uses the dialog, the pick flag and the adapter.
 */
package com.solvenor.logomaker.mydesign;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.lanbenix.tormezo.InterstitialUtil;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solvenor.logomaker.App;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.WatermarkPagerAdapter;
import com.solvenor.logomaker.databinding.ActivityMyWatermarkBinding;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.fragment.WatermarkListFragment;
import com.solvenor.logomaker.helper.SingleScrollDirectionEnforcer;
import com.solvenor.logomaker.model.watermarkfile.PNGWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.PickImageWMFile;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.TemplateWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;
import com.solvenor.logomaker.ui.purchase.MyBaseBillingActivity;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.utils.LogEventUtil;
import com.solvenor.logomaker.utils.PurchaseUtils;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;
import com.solvenor.logomaker.utils.UriFileUtils;
import com.solvenor.logomaker.widget.LoadingDialogBuilder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Triple;

/**
 * Serves as the callback target for every WatermarkListFragment it creates, so those fragments
 * drive editing, choosing and reloading through this activity.
 */
public class MyWatermarkActivity extends MyBaseBillingActivity implements WatermarkListFragment.CallBackListener {

    private WatermarkPagerAdapter mPagerAdapter;
    private ActivityMyWatermarkBinding binding;
    /**
     * These stay null until handlerGetData's load succeeds, which is why the launchers and
     * onReload check them before use.
     */
    WatermarkListFragment pngFragment;
    WatermarkListFragment myWatermarkFragment;
    WatermarkListFragment templateFragment;

    private AlertDialog mDialog;
    /**
     * Set only in init when KEY_ACTION equals PICK_WATERMARK; it decides the fragments' mode,
     * whether the gallery option shows, and which launcher editWatermark uses.
     */
    private boolean isPickMode = false;

    /**
     * Values sent under KEY_ACTION: init reads PICK_WATERMARK from the incoming intent, and
     * RETURN_AFTER_SAVE is passed on to WatermarkDesignActivity.
     */
    public static final int PICK_WATERMARK = 0;
    public static final int VIEW_WATERMARK = 1;
    public static final int RETURN_AFTER_SAVE = 2;
    public static final String KEY_IS_TEMPLATE = "KEY_IS_TEMPLATE";
    public static final String KEY_ACTION = "action";
    public static final String KEY_GO_TO_MANAGER = "KEY_GO_TO_MANAGER";

    /**
     * Used when a saved design should flow back to this activity's caller: an OK result that has
     * data is forwarded unchanged as this activity's own result before finishing.
     */
    private final ActivityResultLauncher<Intent> launcherEditAndReturn = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        WatermarkFile file = (WatermarkFile) data.getSerializableExtra("watermark_file");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("watermark_file", file);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }
                // Runs for every outcome, including cancel and right after finish, so the tabs
                // stay current; onReload only touches fragments that are still added.
                onReload();
            }
    );

    // Dùng Photo Picker để chọn ảnh từ thư viện
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                // A null Uri means the picker was closed without a choice, so nothing happens.
                if (uri != null) onImagePicked(uri);
            });

    /**
     * Used outside pick mode, where editing never returns a file; the result code is ignored and
     * both the design and PNG lists are re-read on any return.
     */
    private ActivityResultLauncher editWatermarkLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (myWatermarkFragment != null) {
                    List<WatermarkFile> list = getListFileDesign();
                    myWatermarkFragment.updateData(list);
                }
                if (pngFragment != null) {
                    List<WatermarkFile> list = getListPNG();
                    pngFragment.updateData(list);
                }

            });


    /**
     * Reads the "WatermarkFile" folder under the app's file dir and wraps each entry from
     * getListDir as a SavedWatermarkFile, newest first.
     */
    private List<WatermarkFile> getListFileDesign() {
        List<WatermarkFile> list = new ArrayList<>();
        InternalFileUtils internalFileUtils = InternalFileUtils.getInstance(this);
        File rootFolder = internalFileUtils.getFileDir();
        File watermarkFolder = internalFileUtils.createFolder(rootFolder, "WatermarkFile");
        List<File> listDir = internalFileUtils.getListDir(watermarkFolder);

        // Comparing the sign of the long difference orders by lastModified descending: with 2000
        // and 1000, l is 1000, the result is -1, and the 2000 file comes first.
        Collections.sort(listDir, (file1, file2) -> {
            // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
            long l = file1.lastModified() - file2.lastModified();
            if (l > 0) {
                return -1;
            } else if (l == 0) {
                return 0;
            } else {
                return 1;
            }
        });
        if (listDir.size() > 0) {
            for (int i = 0; i < listDir.size(); i++) {
                list.add(new SavedWatermarkFile(listDir.get(i)));
            }
        }
        return list;
    }

    /**
     * Queries media-store images whose bucket is "Watermark_Logo_PNG", sorted by DATE_ADDED
     * ascending, then reads the rows backwards so the newest comes first; rows whose file path no
     * longer exists are skipped.
     */
    private List<WatermarkFile> getListPNG() {
        List<WatermarkFile> list = new ArrayList<>();
        Cursor cursor;

        String[] projection = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };

        final String orderBy = MediaStore.Images.Media.DATE_ADDED;

        String whereClause = MediaStore.Images.Media.BUCKET_DISPLAY_NAME+" = ?";
        String[] whereArgs = new String[]{"Watermark_Logo_PNG"};

        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, whereClause, whereArgs, orderBy);
        if (cursor != null) {
            try {
            // On an empty cursor isBeforeFirst is already true, so the loop body never runs.
            cursor.moveToLast();
            // moveToPrevious from the first row moves to position -1, which ends the loop.
            while (!cursor.isBeforeFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                File file = new File(path);
                if (file.exists()) {
                    // From Android 10 the item carries the content Uri string; on older versions
                    // it carries the raw file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        list.add(new PNGWatermarkFile(file, contentUri.toString()));
                    } else {
                        list.add(new PNGWatermarkFile(file, path));
                    }
                }
                cursor.moveToPrevious();
            }
            } finally {
            cursor.close();
            }

        }
        return list;

    }

    /**
     * Builds (templates, saved designs, PNGs) as one Triple. The work runs on whatever scheduler
     * subscribes; handlerGetData uses io. An exception thrown inside the create lambda reaches the
     * subscriber's error callback.
     */
    private Single<Triple<List<WatermarkFile>, List<WatermarkFile>, List<WatermarkFile>>> getWatermarkPng() {
        return Single.create(emitter -> {
            WatermarkFile watermarkFile;
            // template
            List<WatermarkFile> templateList = new ArrayList<>();
            InternalFileUtils internalFileUtils = InternalFileUtils.getInstance(this);
            File rootFolder = internalFileUtils.getFileDir();

            //get Watermark from File
            internalFileUtils.getListDir(internalFileUtils.createFolder(rootFolder, "WatermarkFile"));
            List<WatermarkFile> watermarkList = new ArrayList<>(getListFileDesign());

            //get Watermark from Template
            if (!internalFileUtils.folderExist("WatermarkTemplate")) {
                internalFileUtils.copyFileOrDir("WatermarkTemplate");
            } else {
                if (!SharedPreferencesUtils.getInstance(this).containTemplateVersion()) {
                    internalFileUtils.deleteRecursive("WatermarkTemplate");
                    InternalFileUtils.getInstance(this).copyFileOrDir("WatermarkTemplate");
                    SharedPreferencesUtils.getInstance(this).putTemplateVersion(2);
                } else if (SharedPreferencesUtils.getInstance(this).getTemplateVersion() != 2) {
                    internalFileUtils.deleteRecursive("WatermarkTemplate");
                    InternalFileUtils.getInstance(this).copyFileOrDir("WatermarkTemplate");
                    SharedPreferencesUtils.getInstance(this).putTemplateVersion(2);
                }
            }
            List<File> templateFloder = internalFileUtils.getListDir(internalFileUtils.createFolder(rootFolder, "WatermarkTemplate"));

            //add template from play assets
            templateFloder.addAll(internalFileUtils.getListWatermarkTemplateFromPlayAssets(this));

            Collections.sort(templateFloder, (file1, file2) -> {
                // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
                long l = file1.lastModified() - file2.lastModified();
                if (l > 0) {
                    return -1;
                } else if (l == 0) {
                    return 0;
                } else {
                    return 1;
                }
            });
            for (File file : templateFloder) {
                watermarkFile = new TemplateWatermarkFile(file);
                templateList.add(watermarkFile);
            }

            // get Watermark from local
            List<WatermarkFile> pngList = new ArrayList<>(getListPNG());

            Triple<List<WatermarkFile>, List<WatermarkFile>, List<WatermarkFile>> triple;
            triple = new Triple<>(templateList, watermarkList, pngList);
            // The element order of the Triple sets the tab order in handlerGetData: first
            // templates, second saved designs, third PNGs.
            emitter.onSuccess(triple);

        });
    }

    /**
     * Creates the non-cancelable loading dialog used by handlerGetData and onImagePicked. It also
     * detects pick mode and, in that case, replaces the title that setupToolbar set.
     */
    private void init() {
        LoadingDialogBuilder builder = new LoadingDialogBuilder(this);
        builder.setText(R.string.loading)
                .setCancelable(false);
        mDialog = builder.create();
        isPickMode = false;
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey(KEY_ACTION)) {
                int action = bundle.getInt(KEY_ACTION);
                if (action == PICK_WATERMARK) {
                    isPickMode = true;
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(R.string.pick_watermark);
                    }
                }
            }
        }
    }

    private void initWidget() {
        mPagerAdapter = new WatermarkPagerAdapter(this);
        binding.viewPager.setAdapter(mPagerAdapter);
        // With a limit of 3, all three tabs stay alive next to each other, so their fragments
        // normally remain added and onReload can update them in place.
        binding.viewPager.setOffscreenPageLimit(3);
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> {
            tab.setText(mPagerAdapter.getPageTitle(position));
        }).attach();
        SingleScrollDirectionEnforcer.enforceSingleScrollDirection(SingleScrollDirectionEnforcer.getRecyclerView(binding.viewPager));
    }

    /**
     * Template choices also log the template folder's name. Every choice logs
     * select_watermark_event with the flag as the string "true" or "false".
     */
    private void logEvent(WatermarkFile watermarkFile, boolean fromTemplate) {
        if (fromTemplate) {
            Bundle bundle = new Bundle();
            bundle.putString("template_name_extra", watermarkFile.dir.getName());
            LogEventUtil.logBundle(getApplicationContext(), "select_template_event", bundle);
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("is_select_template_extra", String.valueOf(fromTemplate));
        LogEventUtil.logBundle(getApplicationContext(), "select_watermark_event", bundle2);
    }

    /**
     * Unless the caller asked to go to the manager, RETURN_AFTER_SAVE is passed on. Launching
     * through launcherEditAndReturn then lets a saved design be forwarded as this activity's
     * result.
     */
    private void onCreateNew() {
        boolean navigateToManager = getIntent().getBooleanExtra(KEY_GO_TO_MANAGER, false);
        Intent intent = new Intent(MyWatermarkActivity.this, WatermarkDesignActivity.class);
        if (!navigateToManager) {
            intent.putExtra(KEY_ACTION, RETURN_AFTER_SAVE);
        }
        launcherEditAndReturn.launch(intent);
    }

    // ---------------------------
    // Chọn ảnh từ thư viện
    // ---------------------------
    private void pickFromGallery() {
        // Called just before control goes to the system photo picker.
        App.skipNextAppOpen();
        pickMedia.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()
        );
    }

    // ---------------------------
    // Copy ảnh từ Uri -> cache + trả WatermarkFile
    // ---------------------------
    private void onImagePicked(Uri uri) {
        if (mDialog != null) mDialog.show();
        // Copies the picked image into a cache folder "picked_watermark" on the io thread. The
        // name uses the current milliseconds, so names do not repeat, and the extension is png. A
        // null copy is turned into an exception, so failures end in the error dialog, and the
        // loading dialog is dismissed on both paths.
        addDisposable(Single.fromCallable(() -> {
                    File out = UriFileUtils.copyToCache(
                            this,
                            uri,
                            "picked_watermark",
                            "watermark_" + System.currentTimeMillis(),
                            "png"
                    );
                    if (out == null) {
                        throw new IllegalStateException("Cannot read picked image");
                    }
                    return out;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (mDialog != null) mDialog.dismiss();
                    Intent data = new Intent();
                    // The cached copy is returned as a PickImageWMFile under the same
                    // "watermark_file" key as other choices.
                    data.putExtra("watermark_file", new PickImageWMFile(file));
                    setResult(RESULT_OK, data);
                    finish();
                }, e -> {
                    if (mDialog != null) mDialog.dismiss();
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.error_when_choose_image)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                }));
    }

    // ---------------------------
    // Listeners / UI
    // ---------------------------
    private void setListeners() {
        // Creating new always goes through onCreateNew, whatever the mode.
        binding.layoutCreateNew.setOnClickListener(v -> onCreateNew());

        binding.layoutFromGallery.setOnClickListener(v -> {
            pickFromGallery();
        });
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.manage_watermark);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    private void updatePickModeUI() {
        // Gallery import is offered only in pick mode, because a picked image is returned to the
        // caller straight away.
        binding.layoutFromGallery.setVisibility(isPickMode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in order: the toolbar is set before init can override its title, and the
        // dialog, pick flag and adapter exist before handlerGetData subscribes.
        super.onCreate(savedInstanceState);
        setupToolbar();
        init();
        initWidget();
        handlerGetData();
        updatePickModeUI();
        setListeners();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // finish happens only in the completion callback passed to showInterstitialAd,
                // after the ad flow.
                InterstitialUtil.getInstance().showInterstitialAd(MyWatermarkActivity.this, () -> {
                    finish();
                });
            }
        });


    }

    @NonNull
    @Override
    protected View createContentView() {
        // Every binding use in this class reads this field, so it must be assigned before
        // setupToolbar and initWidget run.
        binding = ActivityMyWatermarkBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void billingSetupSuccess() {

    }

    @Override
    public void requestPurchase(PurchaseUtils.OnPurchaseResult onPurchaseResult) {

    }

    /**
     * Both branches open the saved folder with its template flag. In pick mode RETURN_AFTER_SAVE
     * plus launcherEditAndReturn returns a saved design to the caller; otherwise
     * editWatermarkLauncher only refreshes the lists on return.
     */
    @Override
    public void editWatermark(WatermarkFile file) {
        if (isPickMode) {
            Intent intent = new Intent(MyWatermarkActivity.this, WatermarkDesignActivity.class);
            intent.setAction("EDIT_WATERMARK_FROM_DESIGN_SAVED");
            intent.putExtra("watermark_folder_path", file.dir.getAbsolutePath());
            intent.putExtra(KEY_IS_TEMPLATE, file instanceof TemplateWatermarkFile);
            intent.putExtra(KEY_ACTION, RETURN_AFTER_SAVE);
            launcherEditAndReturn.launch(intent);
        } else {
            Intent intent = new Intent(MyWatermarkActivity.this, WatermarkDesignActivity.class);
            intent.setAction("EDIT_WATERMARK_FROM_DESIGN_SAVED");
            intent.putExtra("watermark_folder_path", file.dir.getAbsolutePath());
            intent.putExtra(KEY_IS_TEMPLATE, file instanceof TemplateWatermarkFile);
            editWatermarkLauncher.launch(intent);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    public void handlerGetData() {
        // The dialog is shown only while the activity is alive, which avoids showing a window for
        // a finishing or destroyed activity.
        if (mDialog != null && !isFinishing() && !isDestroyed()) {
            mDialog.show();
        }
        addDisposable(getWatermarkPng()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trio -> {
                    // Fragments are added in the order template, my watermark, png, giving
                    // positions 0, 1 and 2; onReload's notifyItemChanged(2) relies on PNG being
                    // third.
                    templateFragment = WatermarkListFragment.newInstance(trio.getFirst(), isPickMode, true);
                    myWatermarkFragment = WatermarkListFragment.newInstance(trio.getSecond(), isPickMode, false);
                    pngFragment = WatermarkListFragment.newInstance(trio.getThird(), isPickMode, false);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    mPagerAdapter.addFragment(templateFragment, getResources().getString(R.string.template));
                    mPagerAdapter.addFragment(myWatermarkFragment, getResources().getString(R.string.my_watermark));
                    mPagerAdapter.addFragment(pngFragment, getResources().getString(R.string.png));

                    mPagerAdapter.notifyDataSetChanged();
                }, e -> {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }));
    }

    @Override
    public void onChoose(WatermarkFile watermarkFile, boolean fromTemplate) {
        logEvent(watermarkFile, fromTemplate);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("watermark_file", watermarkFile);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow goes through the back dispatcher, so it follows the same
            // interstitial-then-finish path as the back button.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before destruction keeps its window from outliving the
        // activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onReload() {
        if (pngFragment != null && pngFragment.isAdded()) {
            List<WatermarkFile> list = getListPNG();
            pngFragment.updateData(list);
            mPagerAdapter.notifyItemChanged(2);
        }
        if (myWatermarkFragment != null && myWatermarkFragment.isAdded()) {
            List<WatermarkFile> list = getListFileDesign();
            myWatermarkFragment.updateData(list);
        }
    }
}
