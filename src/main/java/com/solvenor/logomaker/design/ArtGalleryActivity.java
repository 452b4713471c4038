/*
 * Lets the user browse art assets grouped by the subfolders of the "art" asset directory, one tab
 * per folder, and returns the chosen art's path to the caller as the activity result. onCreate
 * sets up the toolbar, creates the list cache and an empty pager adapter bound to the tabs, then
 * starts LoadArts, which lists the folders off the main thread and adds one ArtGalleryFragment per
 * folder with "stamp" moved to the front. The fragments call back through the listener methods:
 * requestListArt loads each folder's list on first request and caches it, and onArtSelect finishes
 * with RESULT_OK and the path under KEY_ART_PATH. inviteViewAdsReward lets a single art be used
 * after a rewarded ad. If that ad fails while online, an interstitial is shown instead.
 */
package com.solvenor.logomaker.design;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lanbenix.tormezo.InterstitialUtil;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.ArtPagerAdapter;
import com.solvenor.logomaker.base.BaseRewardedActivity;
import com.solvenor.logomaker.databinding.ActivityArtGalleryBinding;
import com.solvenor.logomaker.fragment.ArtGalleryFragment;
import com.solvenor.logomaker.helper.SingleScrollDirectionEnforcer;
import com.solvenor.logomaker.model.Art;
import com.solvenor.logomaker.utils.AssetPackUtils;
import com.solvenor.logomaker.utils.AssetUtils;
import com.solvenor.logomaker.widget.LoadingDialogBuilder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArtGalleryActivity extends BaseRewardedActivity implements ArtGalleryFragment.ArtGalleryFragmentListener {
    /**
     * Extra key under which onArtSelect puts the chosen Art's path in the result intent.
     */
    public static final String KEY_ART_PATH = "KEY_ART_PATH";
    /**
     * Art lists keyed by asset folder, filled on first request by requestListArt; created in init,
     * so it must exist before any fragment asks for a list.
     */
    HashMap<String, List<Art>> artListCache;
    private ActivityArtGalleryBinding binding;
    private ArtPagerAdapter mPagerAdapter;

    @NonNull
    @Override
    protected View createContentView() {
        // The binding is kept because setupToolbar, initWidget and LoadArts all read its views.
        binding = ActivityArtGalleryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void init() {
        artListCache = new HashMap<>();
    }


    private void initWidget() {
        // The adapter starts empty; LoadArts adds the pages once the folders are listed.
        mPagerAdapter = new ArtPagerAdapter(this);
        binding.viewPager.setAdapter(mPagerAdapter);
        // Tab labels are read from the adapter by position, so each tab shows the title passed to
        // addFragment.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> tab.setText(mPagerAdapter.getPageTitle(position))).attach();
        SingleScrollDirectionEnforcer.enforceSingleScrollDirection(SingleScrollDirectionEnforcer.getRecyclerView(binding.viewPager));

    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.select_art);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    public void inviteViewAdsReward(Art art) {
        // The dialog cannot be dismissed by tapping outside; "No thanks" does nothing, leaving the
        // art unselected and the gallery open.
        new AlertDialog.Builder(this)
                .setTitle(R.string.one_time_use)
                .setMessage(R.string.use_prenium_art_by_watch_ads)
                .setCancelable(false)
                .setPositiveButton(R.string.watch_now, (dialog, which) -> {
                    loadRewarded(new ShowRewardedCallback() {
                        // Closing the video without completing it changes nothing, so no art is
                        // selected.
                        @Override
                        public void onRewardedVideoClosed() {
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            // Finishes the activity with this art's path as the result.
                            onArtSelect(art);
                        }

                        @Override
                        public void onError() {
                            // When the rewarded ad fails, an online device shows an interstitial
                            // and selects the art once its callback runs; offline, only an error
                            // dialog appears and nothing is selected.
                            if (AssetPackUtils.isInternetConnected(ArtGalleryActivity.this)) {
                                InterstitialUtil.getInstance().showInterstitialAd(ArtGalleryActivity.this, () -> {
                                    onArtSelect(art);
                                });
                            } else {
                                new AlertDialog.Builder(ArtGalleryActivity.this)
                                        .setTitle(R.string.error)
                                        .setMessage(R.string.lb_error_rewarded_ads)
                                        .show();
                            }
                        }
                    });
                })
                .setNegativeButton(R.string.no_thanks, (dialog, which) -> {

                }).create().show();
    }

    @Override
    public void billingSetupSuccess() {

    }


    @Override
    public boolean isPremium() {
        // Fragments query this through the listener; the answer comes from the base class's
        // isPremiumUser.
        return super.isPremiumUser();
    }

    @Override
    public void onArtSelect(Art art) {
        // The result carries only the path; the caller reads it under KEY_ART_PATH.
        Intent intent = new Intent();
        intent.putExtra(KEY_ART_PATH, art.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        init();
        initWidget();
        // Started last because its onPostExecute uses the adapter and binding set up by
        // initWidget.
        new LoadArts(this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is routed through the back dispatcher so it behaves like system back; true is
            // returned for every item.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public List<Art> requestListArt(String directory) {
        // A null folder yields a new empty list that is not cached.
        if (directory == null) {
            return new ArrayList<>();
        }
        if (artListCache.containsKey(directory)) {
            // A cached folder returns the same list instance on every call.
            return artListCache.get(directory);
        }
        List<Art> artList = new ArrayList<>();
        try {
            // On IOException the empty list is returned and nothing is cached, so the next request
            // for this folder tries the assets again.
            artList = AssetUtils.getInstance(this).getArts(directory);
            artListCache.put(directory, artList);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return artList;
    }

    /**
     * Builds the folder-to-fragment map in the background, then attaches the pages on the main
     * thread while a loading dialog is shown.
     */
    class LoadArts extends AsyncTask<String, Integer, Map<String, Fragment>> {
        /**
         * A weak reference so the running task does not keep the activity alive.
         */
        WeakReference<Activity> activityRef;
        AlertDialog dialog;

        public LoadArts(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
            // The dialog is created here on the calling thread and shown in onPreExecute.
            LoadingDialogBuilder builder = new LoadingDialogBuilder(activity);
            builder.setText(R.string.loading);
            dialog = builder.create();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Map<String, Fragment> doInBackground(String... strings) {
            // LinkedHashMap keeps insertion order, so the tabs appear in dirList order.
            Map<String, Fragment> fragmentMap = new LinkedHashMap<>();

            Activity activity = activityRef.get();
            if (activity.isFinishing()) {
                dialog.dismiss();
                return null;
            }

            try {
                // Each entry of the "art" asset folder becomes one tab, keyed and titled by its
                // name.
                ArrayList<String> dirList = AssetUtils.getInstance(activity).listDir("art");
                // For example ["a", "stamp", "b"] gives index 1; removing it and inserting at 0
                // yields ["stamp", "a", "b"].
                int indexOfStamp = dirList.indexOf("stamp");
                // The "stamp" category is always shown first
                if (indexOfStamp != -1) {
                    dirList.remove(indexOfStamp);
                    dirList.add(0, "stamp");
                }
                for (String path : dirList) {
                    fragmentMap.put(path, ArtGalleryFragment.newInstance(path));
                }
            } catch (IOException e) {
                // If listing fails the map stays empty and no tabs are added.
                e.printStackTrace();
            }
            return fragmentMap;
        }

        @Override
        protected void onPostExecute(Map<String, Fragment> fragmentMap) {
            super.onPostExecute(fragmentMap);
            Activity activity = activityRef.get();
            // If the activity is gone or finishing, only the dialog is dismissed and no views are
            // touched.
            if (activity == null || activity.isFinishing()) {
                dialog.dismiss();
                return;
            }

            for (String key : fragmentMap.keySet()) {
                // The folder name doubles as the tab title.
                mPagerAdapter.addFragment(fragmentMap.get(key), key);
            }
            if (mPagerAdapter != null) {
                mPagerAdapter.notifyDataSetChanged();
                // Selecting the first tab is posted to the pager with a 100 ms delay rather than
                // done at once; the null check covers the case where no tabs were added.
                binding.viewPager.postDelayed(() -> {
                    if (binding.tabLayout.getTabAt(0) != null) {
                        binding.tabLayout.getTabAt(0).select();
                    }
                }, 100);
            }

            // Dismissed after the pages are attached and the first-tab selection has been posted.
            dialog.dismiss();
        }
    }
}
