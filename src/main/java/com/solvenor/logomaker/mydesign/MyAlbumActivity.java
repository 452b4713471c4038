/*
 * Shows the user's saved images and videos as two tabbed pages and coordinates those page
 * fragments through the toolbar, the back button and the media permission flow. Each page fragment
 * reports its multi-select state back through the listener callbacks, which retitle the toolbar
 * and rebuild the options menu so that share, delete and select-all appear only while selecting.
 * Pages are found by fragment tag, so any page may still be absent. Until media permission is
 * granted, a request layout covers the content; a grant from the system prompt or from the
 * settings screen hides it and reloads both pages.
 */
package com.solvenor.logomaker.mydesign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.lanbenix.tormezo.InterstitialUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solvenor.logomaker.App;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.databinding.ActivityMyDesignImageBinding;
import com.solvenor.logomaker.helper.MediaPermissionHelper;
import com.solvenor.logomaker.helper.ShareHelper;
import com.solvenor.logomaker.mydesign.fragment.BaseMediaFragment;
import com.solvenor.logomaker.utils.LogEventUtil;

import java.util.List;

import kotlin.Unit;

public class MyAlbumActivity extends BaseActivity implements BaseMediaFragment.MediaFragmentListener {

    /**
     * Request code that onActivityResult checks when deciding whether a returning details screen
     * asked to close this activity.
     */
    public static final int RC_MEDIA_DETAILS = 0;
    public static final String KEY_MEDIA_PATH = "key_media_path";

    private ActivityMyDesignImageBinding binding;
    private ActionBar actionBar;
    private MediaPagerAdapter mediaPagerAdapter;
    private MediaPermissionHelper mediaPermissionHelper;
    private ActivityResultLauncher<Intent> appSettingsLauncher;

    public MyAlbumActivity() {
        super();
        // Registered in the constructor because result launchers must be registered before the
        // activity starts. The callback reads mediaPermissionHelper and binding, which onCreate
        // sets, and runs when the user comes back from the app settings screen opened by
        // openAppSettings.
        appSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (mediaPermissionHelper.hasMediaPermissions()) {
                onMediaPermissionsGranted();
                refreshMediaList();
            } else {
                // Still not granted after visiting settings, so the prompt to grant access stays
                // on screen.
                binding.requestPermissionLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.my_album);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the page now on screen before the go-home check, so that page
        // handles it even when the activity then finishes.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_MEDIA_DETAILS && resultCode == Activity.RESULT_OK
                && data != null && data.getBooleanExtra("key_go_home", false)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyDesignImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        mediaPagerAdapter = new MediaPagerAdapter(this);
        binding.viewPager.setAdapter(mediaPagerAdapter);
        // Position 0 is the images page and position 1 is the videos page; tab indices elsewhere
        // in this class assume this order.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText(R.string.images);
                    break;
                case 1:
                    tab.setText(R.string.videos);
                    break;
            }
        }).attach();
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs ends select mode on the page being left, so the shared toolbar
                // and menu never show a stale selection from the hidden page.
                if (tab.getPosition() == 1) {
                    getIndexFragment(0).exitSelectMode();
                } else {
                    getIndexFragment(1).exitSelectMode();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        wantToShareResult();
        // Back steps out one level at a time: with no page, finish; otherwise leave select mode
        // first, then climb out of a subfolder, and only at the top level show an interstitial
        // whose callback finishes the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                BaseMediaFragment fragment = getCurrentFragment();
                if (fragment == null) {
                    finish();
                } else if (fragment.isSelectMode()) {
                    fragment.exitSelectMode();
                } else if (fragment.isInSubFolder()){
                    fragment.goToParentFolder();
                } else {
                    InterstitialUtil.getInstance().showInterstitialAd(MyAlbumActivity.this, () -> finish());
                }
            }
        });

        setupAlbumPermission();
    }

    private BaseMediaFragment getIndexFragment(int index) {
        // Looks a page up by the tag "f" plus its index; this returns null while that page's
        // fragment has not been created yet.
        return (BaseMediaFragment) getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    private BaseMediaFragment getCurrentFragment() {
        return (BaseMediaFragment) getSupportFragmentManager().findFragmentByTag("f" + binding.viewPager.getCurrentItem());
    }

    @Override
    public void onSelectedItemsChanged(int count) {
        if (actionBar != null) {
            if (count > 0) {
                // While selecting, the title shows only the count, e.g. three selected items give
                // the title "3"; a count of 0 restores the album title.
                actionBar.setTitle(String.valueOf(count));
            } else {
                actionBar.setTitle(R.string.my_album);
            }
        }
    }

    @Override
    public void onSelectModeChanged(boolean isSelectMode) {
        if (actionBar != null) {
            // The home icon becomes a close icon while selecting; pressing it goes through the
            // back handler, which leaves select mode.
            actionBar.setHomeAsUpIndicator(isSelectMode ? R.drawable.ic_close_black_24dp : R.drawable.ic_back);
            if (!isSelectMode) {
                actionBar.setTitle(R.string.my_album);
            }
            // Forces onPrepareOptionsMenu to run again so the selection actions appear or
            // disappear with the mode.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void openMediaDetails(String filePath) {
    }

    private void wantToShareResult() {
        // When started with a "result_path" list, offers to share all those files at once; a
        // missing, null or empty list shows no dialog.
        if (getIntent().hasExtra("result_path")) {
            List<String> listPath = getIntent().getStringArrayListExtra("result_path");

            if (listPath == null || listPath.isEmpty()) {
                return;
            }

            new AlertDialog.Builder(this)
                    .setMessage(R.string.share_all_your_result)
                    .setPositiveButton(R.string.share, (dialogInterface, i) -> {
                        shareFiles(listPath);
                        LogEventUtil.logBundle(getApplicationContext(), "share_event", new Bundle());
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_image, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isVisible = false;
        BaseMediaFragment baseMediaFragment = getCurrentFragment();
        if (baseMediaFragment != null) {
            // With no current page, or a page not in select mode, all three selection actions stay
            // hidden.
            isVisible = baseMediaFragment.isSelectMode();
        }
        menu.findItem(R.id.item_share).setVisible(isVisible);
        menu.findItem(R.id.item_delete).setVisible(isVisible);
        menu.findItem(R.id.item_select_all).setVisible(isVisible);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        BaseMediaFragment baseMediaFragment = getCurrentFragment();

        if (baseMediaFragment == null) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.item_share:
                baseMediaFragment.shareSelectedItems();
                return true;

            case R.id.item_delete:

                // The count is read when the dialog opens; nothing is deleted unless the user
                // confirms.
                final String message = String.format(getString(R.string.delete_confirm_content_with_number),
                        baseMediaFragment.getSelectedCount());
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(R.string.delete, (dialog, id) -> baseMediaFragment.deleteSelectedItems())
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                return true;

            case R.id.item_select_all:
                // The item's own title holds the toggle state: the first tap selects all and
                // relabels the item as unselect-all, and the next tap reverses both.
                if (item.getTitle().equals(getString(R.string.select_all))) {
                    baseMediaFragment.selectAll();
                    item.setIcon(R.drawable.ic_baseline_tab_unselected_24);
                    item.setTitle(R.string.un_select_all);
                } else {
                    baseMediaFragment.unselectAll();
                    item.setIcon(R.drawable.ic_baseline_select_all_24);
                    item.setTitle(R.string.select_all);
                }
                return true;

            case android.R.id.home:
                // Routes the up arrow through the back dispatcher so it follows the same
                // step-by-step order as the system back button.
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setSubtitle(String subTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    @Override
    public void shareFiles(List<String> paths) {
        try {
            // Catch clauses go from the specific kinds to the sealed parent, since Java rejects a
            // subclass catch placed after its superclass.
            ShareHelper.INSTANCE.shareFiles(this, paths);
        } catch (ShareHelper.ShareException.EmptyFilePathException ignored) {
        } catch (ShareHelper.ShareException.FileNotFoundException e) {
            Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
        } catch (ShareHelper.ShareException e) {
            // The last of the sealed exception's three kinds: the share failed.
            Toast.makeText(this, R.string.failed_to_share_file, Toast.LENGTH_SHORT).show();
        }
    }



    private void setupAlbumPermission() {
        mediaPermissionHelper = new MediaPermissionHelper(this);
        // When permission is already held, the request layout is hidden at once; otherwise it
        // stays as the layout sets it until the button is used.
        if (mediaPermissionHelper.hasMediaPermissions()) {
            onMediaPermissionsGranted();
        }
        binding.btnGrantPermission.setOnClickListener(v -> checkAndRequestPermissions());
    }

    private void checkAndRequestPermissions() {
        if (mediaPermissionHelper.hasMediaPermissions()) {
            onMediaPermissionsGranted();
        } else {
            // If the system says an explanation is due, a dialog is shown first and its OK button
            // makes the request; otherwise the system prompt is shown directly.
            if (mediaPermissionHelper.shouldShowRequestPermissionRationale(this)) {
                showPermissionExplanationDialog();
            } else {
                mediaPermissionHelper.requestMediaPermissions(this);
            }
        }
    }

    private void showPermissionExplanationDialog() {
        getRequestPermissionRationableDialogBuilder(getString(R.string.permission_info)).show();
    }


    @NonNull
    @SuppressLint("NewApi")
    private AlertDialog.Builder getRequestPermissionRationableDialogBuilder(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.request_permission);
        builder.setMessage(message);
        // OK asks for the media permissions again; Cancel only dismisses.
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> mediaPermissionHelper.requestMediaPermissions(this));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        return builder;
    }

    @NonNull
    private AlertDialog.Builder getRequestSettingsDialogBuilder(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.request_permission);
        builder.setMessage(message);
        // OK leaves for the app's system settings page, where the user can grant access by hand.
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> openAppSettings());
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        return builder;
    }

    private void onMediaPermissionsGranted() {
        binding.requestPermissionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper decides which of the three callbacks runs. The first hides the prompt and
        // reloads both pages; the second does nothing; the third offers the settings dialog. Each
        // lambda returns Unit.INSTANCE because the helper takes Kotlin function types.
        mediaPermissionHelper.handlePermissionResult(
                requestCode,
                permissions,
                grantResults,
                () -> {
                    onMediaPermissionsGranted();
                    refreshMediaList();
                    return Unit.INSTANCE;
                },
                mediaTypes -> Unit.INSTANCE,
                mediaTypes -> {
                    getRequestSettingsDialogBuilder(getString(R.string.permission_force)).show();
                    return Unit.INSTANCE;
                }
        );
    }

    private void refreshMediaList() {
        // Each page is checked for null because either tab's fragment may not have been created
        // yet.
        if (getIndexFragment(0) != null) {
            getIndexFragment(0).refreshMediaList();
        }
        if (getIndexFragment(1) != null) {
            getIndexFragment(1).refreshMediaList();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Called just before leaving for settings; on return, the launcher callback set up in the
        // constructor checks the permissions again.
        App.skipNextAppOpen();
        appSettingsLauncher.launch(intent);
    }

}
