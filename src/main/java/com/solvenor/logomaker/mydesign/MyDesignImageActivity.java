/*
 * Lists the images and subfolders kept under a "Watermark" folder in the public Pictures directory
 * as a two-column grid, and lets the user open, share or delete them. loadData records the current
 * relative path and starts GetMyLogoTask, which scans that folder off the main thread and then
 * refills the mImages list handed to the adapter in init before toggling the empty message. A long
 * press enters select mode, which swaps the up icon and reveals the share, delete and select-all
 * menu items through onPrepareOptionsMenu. Back and home leave select mode first, then return from
 * a subfolder to the root, and only then close the screen through the interstitial helper.
 */
package com.solvenor.logomaker.mydesign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormezo.InterstitialUtil;
import com.darsh.multipleimageselect.models.Image;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.MyWatermarkImageAdapter;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.model.foldermodel.FolderWatermark;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.widget.DesignFileActionDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyDesignImageActivity extends BaseActivity {
    private static final String TAG = MyDesignImageActivity.class.getName();
    public static final String KEY_ALLOW_DELETE = "key_allow_delete";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    /**
     * Request code that onActivityResult matches to recognise a return from LogoDetailsActivity.
     */
    private static final int RC_LOGO_DETAILS = 0;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_root)
    ConstraintLayout layout_root;
    @BindView(R.id.layout_empty_message)
    ConstraintLayout layout_message;


    private MyWatermarkImageAdapter mAdapter;
    /**
     * The same list instance goes to the adapter in init and is later cleared and refilled in
     * place by GetMyLogoTask.onPostExecute.
     */
    private List<Image> mImages = new ArrayList<>();
    /**
     * True only while showing a folder under "Watermark".
     */
    private boolean isInSubFolder = false;
    /**
     * Path relative to the public Pictures directory, e.g. "Watermark" at the root or
     * "Watermark/Summer" after opening a folder named Summer; loadData shows it in the subtitle as
     * "/Watermark/Summer/".
     */
    private String mCurrentPath = "Watermark";
    /**
     * While true, taps toggle selection instead of opening items, and the selection menu items are
     * visible.
     */
    private boolean isSelectMode;
    private ConstraintSet mConstraintSet;


    /**
     * Shows the empty message when the adapter holds no items; called after each load and after
     * deletions.
     */
    private void checkEmpty() {
        if (mAdapter.getItemCount() == 0) {
            showMessage(true);
        } else {
            showMessage(false);
        }
    }

    /**
     * Returns the paths of the entries InternalFileUtils lists in the folder, newest modified
     * first, creating the folder if it is missing; sharing uses it so a selected folder
     * contributes its files rather than itself.
     */
    private List<String> getFilePathsIn(FolderWatermark image) {
        List<String> pathList = new ArrayList<>();
        File fileOrDirectory = new File(image.path);
        if (!fileOrDirectory.exists()) {
            fileOrDirectory.mkdir();
        }
        List<File> childFiles = InternalFileUtils.getInstance(this).getListFile(fileOrDirectory);
        // Newest first
        Collections.sort(childFiles, (item1, item2) -> {
            // Sorts by lastModified in descending order: for times 2000 and 1000 the difference is
            // 1000 > 0, so -1 is returned and the newer file comes first; comparing the sign
            // avoids casting the long difference to an int, which could overflow.
            long compareDate = item1.lastModified() - item2.lastModified();
            return compareDate > 0 ? -1 : (compareDate == 0 ? 0 : 1);
        });
        for (File file : childFiles) {
            pathList.add(file.getPath());
        }
        return pathList;
    }

    /**
     * Same listing and ordering as getFilePathsIn, but wraps each file as an unselected Image
     * keyed by the file's hashCode.
     */
    private List<Image> getFilesIn(FolderWatermark image) {
        List<Image> imageList = new ArrayList<>();
        File fileOrDirectory = new File(image.path);
        if (!fileOrDirectory.exists()) {
            fileOrDirectory.mkdir();
        }
        List<File> childFiles = InternalFileUtils.getInstance(this).getListFile(fileOrDirectory);
        // Newest first
        Collections.sort(childFiles, (item1, item2) -> {
            long compareDate = item1.lastModified() - item2.lastModified();
            return compareDate > 0 ? -1 : (compareDate == 0 ? 0 : 1);
        });
        for (File file : childFiles) {
            imageList.add(new Image(file.hashCode(), file.getName(), file.getPath(), false));
        }
        return imageList;
    }

    /**
     * Creates the adapter over mImages and wires its callbacks; it must run before initWidget,
     * which attaches mAdapter to the RecyclerView.
     */
    private void init() {
        mConstraintSet = new ConstraintSet();
        mAdapter = new MyWatermarkImageAdapter(this);
        mAdapter.setImageList(mImages);

        mAdapter.setListener(new MyWatermarkImageAdapter.MyDesignImageAdapterListener() {
            @Override
            public void onDesignImageLongClick(int position, final Image image) {
                // A long press enters select mode only once, then selects the pressed item, so the
                // long press also counts as the first selection.
                if (!isSelectMode) {
                    isSelectMode = true;
                    toSelectMode(isSelectMode);
                    mAdapter.setSelectMode(isSelectMode);
                }
                mAdapter.select(position);
            }

            @Override
            public void onDesignImageSelect(final int position, final Image image) {
                if (mAdapter.isSelectMode()) {
                    // In select mode a tap only flips that item's selection and refreshes its
                    // holder directly; findViewHolderForAdapterPosition returns null for an item
                    // that is off screen, which is then left to rebind later.
                    mAdapter.toggleSelect(position);
                    MyWatermarkImageAdapter.WatermarkImageViewHolder viewHolder =
                            (MyWatermarkImageAdapter.WatermarkImageViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);

                    if (viewHolder != null) {
                        viewHolder.updateUI();
                    }

                } else {
                    // Opens the folder one level below the current one. Back then returns to the
                    // root, so nesting deeper than one folder is not tracked.
                    if (image instanceof FolderWatermark) {
                        loadData(mCurrentPath + "/" + image.name);
                        isInSubFolder = true;
                    } else {
                        // Files get an action dialog: open starts LogoDetailsActivity for a
                        // result, and delete removes the item and rechecks whether the list is
                        // empty.
                        DesignFileActionDialogBuilder.with(MyDesignImageActivity.this)
                                .setOnOpenClick(v -> {
                                    Intent intent = new Intent(MyDesignImageActivity.this, LogoDetailsActivity.class);
                                    intent.putExtra(KEY_IMAGE_PATH, image.path);
                                    startActivityForResult(intent, RC_LOGO_DETAILS);
                                })
                                .setOnDeleteClick(v -> {
                                    removeSelectedItem(position, image);
                                    checkEmpty();
                                })
                                .show();
                    }

                }
            }

            @Override
            public void onUpdateSelectCount(int selectedItemCount) {
                // Dropping to zero selected items leaves select mode through onBackPressed, whose
                // first branch handles exactly that; otherwise the title shows the count, e.g.
                // "3".
                if (selectedItemCount == 0) {
                    onBackPressed();
                } else {
                    getSupportActionBar().setTitle(String.valueOf(selectedItemCount));
                }
            }
        });
        isSelectMode = false;
    }

    private void initWidget() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * mCurrentPath is stored at once, so it already names the folder being loaded while the old
     * items are still shown.
     */
    private void loadData(String path) {
        mCurrentPath = path;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle("/" + path + "/");
        }
        GetMyLogoTask getMyLogoTask = new GetMyLogoTask(path);
        getMyLogoTask.execute();

    }

    /**
     * Deletes one item chosen from the action dialog. A folder is listed before deleteRecursive
     * runs, because afterwards nothing is left to list, and each former child is sent to the media
     * scanner. A folder is removed from the adapter whatever the outcome of the deletion, while a
     * file is removed only if File.delete succeeded.
     */
    private void removeSelectedItem(int selectedIndex, Image image) {
        File deleteFile = new File(image.path);


        if (image instanceof FolderWatermark) {
            File[] arrTasks = deleteFile.listFiles();
            InternalFileUtils.getInstance(this).deleteRecursive(deleteFile);
            if (arrTasks != null) {
                for (File task : arrTasks
                ) {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(task)));
                }
            }
            mAdapter.removeItem(selectedIndex);
            mAdapter.notifyDataSetChanged();

        } else {
            if (deleteFile.delete()) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(deleteFile)));
                mAdapter.removeItem(selectedIndex);
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    private void showMessage(boolean visible) {
        // INVISIBLE keeps the message's layout space reserved instead of collapsing it.
        layout_message.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Swaps the up icon between close and back and replaces any selection count in the title;
     * invalidateOptionsMenu makes onPrepareOptionsMenu show or hide the selection actions.
     */
    private void toSelectMode(boolean isSelectMode) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(isSelectMode ? R.drawable.ic_close_white_24dp : R.drawable.ic_arrow_back_white_24dp);
        actionBar.setTitle(R.string.my_photos);
        invalidateOptionsMenu();
    }

    /**
     * When the launching Intent carries a non-empty "result_path" list, offers to share all of
     * those files; an empty list shows no dialog.
     */
    private void wantToShareResult() {
        if (getIntent().hasExtra("result_path")) {
            final List<String> pathList = getIntent().getStringArrayListExtra("result_path");
            if (pathList.size() == 0) {
                return;
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(R.string.share_all_your_result);
            alertDialog.setPositiveButton(R.string.share, (dialog, which) -> {
                share(pathList);
            });
            alertDialog.setNegativeButton(R.string.no, (dialog, which) -> {

            });
            alertDialog.create().show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen too when LogoDetailsActivity returns RESULT_OK with key_go_home set
        // to true; any other result leaves it open.
        if (requestCode == RC_LOGO_DETAILS && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("key_go_home") && data.getBooleanExtra("key_go_home", false)) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one state at a time: select mode, then a subfolder, then the screen. Only
        // one subfolder level is tracked, so leaving a subfolder always reloads the "Watermark"
        // root.
        if (isSelectMode) {
            isSelectMode = false;
            toSelectMode(isSelectMode);
            mAdapter.setSelectMode(isSelectMode);
        } else if (isInSubFolder) {
            loadData("Watermark");
            isInSubFolder = false;
        } else {
            // finish is called from the callback passed to the interstitial helper rather than
            // directly.
            InterstitialUtil.getSharedInstance().showInterstitialAd(MyDesignImageActivity.this,
                    () -> finish());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_design_image);
        // Fills the @BindView fields; init, initWidget and the loading task all rely on them.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.my_photos);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        init();
        initWidget();
        // The root folder starts loading in the background before the share prompt appears.
        loadData("Watermark");
        wantToShareResult();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button leaves select mode directly; outside select mode it
                // behaves like back.
                if (isSelectMode) {
                    isSelectMode = false;
                    toSelectMode(isSelectMode);
                    mAdapter.setSelectMode(isSelectMode);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.item_delete:
                @SuppressLint("DefaultLocale")
                String strMessage = String.format(Locale.US, getResources().getString(R.string.delete_confirm_content_with_number), mAdapter.getSelectedItems().size());

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(strMessage);
                alertDialog.setPositiveButton(R.string.delete, (dialog, which) -> {
                    // A folder is removed from the adapter after deleteRecursive and a scanner
                    // notice for its own path; a file is removed only when delete succeeds, so a
                    // file that fails to delete stays listed.
                    for (Image image : mAdapter.getSelectedItems()
                    ) {
                        File deleteFile = new File(image.path);
                        if (image instanceof FolderWatermark) {
                            InternalFileUtils.getInstance(this).deleteRecursive(deleteFile);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(deleteFile)));
                            mAdapter.removeItem(image);
                        } else {
                            if (deleteFile.delete()) {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(deleteFile)));
                                mAdapter.removeItem(image);
                            }
                        }
                    }
                    // Select mode is left and emptiness is rechecked once, after every selected
                    // item has been handled.
                    isSelectMode = false;
                    toSelectMode(isSelectMode);
                    mAdapter.setSelectMode(isSelectMode);
                    checkEmpty();
                });
                alertDialog.setNegativeButton(R.string.cancel, null);
                alertDialog.create().show();
                break;
            case R.id.item_select_all:
                // The item's current title decides the direction: while it reads "select all",
                // everything is selected and the item flips to its unselect icon and title, and
                // the reverse otherwise.
                if (item.getTitle().equals(getResources().getString(R.string.select_all))) {
                    mAdapter.selectAll();
                    item.setIcon(R.drawable.ic_tab_unselected_white_24dp);
                    item.setTitle(R.string.un_select_all);
                } else {
                    mAdapter.unselectAll();
                    item.setIcon(R.drawable.ic_select_all_white_24dp);
                    item.setTitle(R.string.select_all);
                }
                break;
            case R.id.item_share:
                // Expands each selected folder into its files via getFilePathsIn so the share
                // intent carries only file paths; plain images add their own path.
                List<String> pathList = new ArrayList<>();
                for (Image image : mAdapter.getSelectedItems()) {
                    if (image instanceof FolderWatermark) {
                        List<String> pathsInSubdir = getFilePathsIn((FolderWatermark) image);
                        pathList.addAll(pathsInSubdir);
                    } else {
                        pathList.add(image.path);
                    }
                }
                share(pathList);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share, delete and select-all appear only in select mode; toSelectMode triggers this
        // method through invalidateOptionsMenu.
        menu.findItem(R.id.item_share).setVisible(isSelectMode);
        menu.findItem(R.id.item_delete).setVisible(isSelectMode);
        menu.findItem(R.id.item_select_all).setVisible(isSelectMode);
        return true;
    }

    /**
     * Turns each path into a content URI from the app's FileProvider authority and sends them all
     * in one ACTION_SEND_MULTIPLE with read permission granted; the chooser opens only if some
     * activity can handle the intent.
     */
    public void share(List<String> pathList) {
        Uri uri = null;
        ArrayList<Uri> uriList = new ArrayList<>();
        for (String path : pathList) {
            uri = FileProvider.getUriForFile(this, "com.solvenor.add.watermark.provider", new File(path));
            uriList.add(uri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.a_photo));
        intent.putExtra(Intent.EXTRA_TEXT, "Photo made by\n https://play.google.com/store/apps/details?id=com.solvenor.add.watermark");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
        }
    }


    /**
     * Scans one folder under the public Pictures directory on a background thread; the folder
     * comes from the constructor, not from execute's arguments.
     */
    class GetMyLogoTask extends AsyncTask<String, Integer, List<Image>> {
        private String path;

        public GetMyLogoTask(String path) {
            this.path = path;
        }

        @Override
        protected List<Image> doInBackground(String... strings) {
            List<Image> imageList = new ArrayList<>();
            File mFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Falls back to the external storage root when the Pictures directory is null.
            if (mFile == null) {
                mFile = Environment.getExternalStorageDirectory();
            }
            File mLogoDir = new File(mFile, path);
            if (!mLogoDir.exists()) {
                mLogoDir.mkdir();
            }
            // Subdirectories come first, wrapped as FolderWatermark and kept in listFiles order
            // without sorting; one named "Watermark_Logo_PNG" is skipped.
            File[] logoDeep1List = mLogoDir.listFiles();
            if (logoDeep1List != null) {
                for (File file : logoDeep1List
                ) {
                    if (file.isDirectory() && !file.getName().equals("Watermark_Logo_PNG")) {
                        imageList.add(new FolderWatermark(file.hashCode(), file.getName(), file.getPath(), false));
                    }
                }
            }

            // The entries InternalFileUtils lists are appended next, newest modified first, as
            // plain Images.
            List<File> childFiles = InternalFileUtils.getInstance(MyDesignImageActivity.this).getListFile(mLogoDir);
            // Newest first
            Collections.sort(childFiles, (item1, item2) -> {
                long compareDate = item1.lastModified() - item2.lastModified();
                return compareDate > 0 ? -1 : (compareDate == 0 ? 0 : 1);
            });

            for (File file : childFiles) {
                imageList.add(new Image(file.hashCode(), file.getName(), file.getPath(), false));
            }
            return imageList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<Image> imageList) {
            super.onPostExecute(imageList);
            // Runs on the main thread, so the shared list is refilled here before the adapter is
            // notified; the progress bar hides only after the list and the empty message are
            // updated.
            mImages.clear();
            mImages.addAll(imageList);
            mAdapter.notifyDataSetChanged();
            checkEmpty();
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
