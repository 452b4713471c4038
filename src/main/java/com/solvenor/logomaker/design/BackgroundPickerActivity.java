/*
 * Fills a three-column grid through BackgroundAdapter, giving it the list from AssetUtils and
 * registering this activity as its listener. onBackgroundSelect puts the item's path in the result
 * and finishes. When the adapter calls requestPurchase, the callback is answered only through
 * onTrial: after a rewarded video completes or, if the ad errors while online, after an
 * interstitial. Declining the dialog or closing the video leaves the callback uncalled.
 */
package com.solvenor.logomaker.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.tormezo.InterstitialUtil;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.BackgroundAdapter;
import com.solvenor.logomaker.base.BaseRewardedActivity;
import com.solvenor.logomaker.model.Background;
import com.solvenor.logomaker.utils.AssetPackUtils;
import com.solvenor.logomaker.utils.AssetUtils;
import com.solvenor.logomaker.utils.PurchaseUtils;

import java.io.IOException;

/**
 * Grid of the images in the asset folder background/. The chosen file name goes back with
 * RESULT_OK under BACKGROUND_PATH. On an unpaid app a locked background can be used once after a
 * rewarded ad, which the adapter takes as a trial.
 */
public class BackgroundPickerActivity extends BaseRewardedActivity implements BackgroundAdapter.BackgroundAdapterListener {
    /**
     * Callers read the chosen path from the result Intent under this same key.
     */
    public static final String KEY_BACKGROUND_PATH = "BACKGROUND_PATH";

    @NonNull
    @Override
    protected View createContentView() {
        // Inflated without a parent. onCreate looks up R.id.toolbar and R.id.recyclerView right
        // after super.onCreate, so this layout must contain both.
        return getLayoutInflater().inflate(R.layout.activity_background_picker, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.select_background);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        // The second argument is true only when isPremium() is false.
        BackgroundAdapter adapter = new BackgroundAdapter(this, !isPremium());
        try {
            adapter.setBackgrounds(AssetUtils.getInstance(this).getBackgrounds());
        } catch (IOException e) {
            e.printStackTrace();
        }
        adapter.setListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void billingSetupSuccess() {

    }

    @Override
    public void onBackgroundSelect(Background background) {
        // Only the path string goes back; the Background object itself is not passed.
        Intent intent = new Intent();
        intent.putExtra(KEY_BACKGROUND_PATH, background.path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void requestPurchase(PurchaseUtils.OnPurchaseResult onPurchaseResult) {
        // onPurchaseResult is called only on the paths below that grant a trial. The negative
        // button passes a null listener, so it just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.one_time_use)
                .setMessage(R.string.use_prenium_art_by_watch_ads)
                .setPositiveButton(R.string.watch_now, (dialog, which) -> loadRewarded(new ShowRewardedCallback() {
                    @Override
                    public void onRewardedVideoClosed() {
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        onPurchaseResult.onTrial();
                    }

                    @Override
                    public void onError() {
                        // On an ad error, an online device falls back to an interstitial whose
                        // completion runs onTrial. Offline, an error dialog is shown and no trial
                        // is granted.
                        if (AssetPackUtils.isInternetConnected(BackgroundPickerActivity.this)) {
                            InterstitialUtil.getInstance().showInterstitialAd(BackgroundPickerActivity.this, onPurchaseResult::onTrial);
                        } else {
                            new AlertDialog.Builder(BackgroundPickerActivity.this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.lb_error_rewarded_ads)
                                    .show();
                        }
                    }
                }))
                .setNegativeButton(R.string.no_thanks, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar up arrow through the back dispatcher so it acts like the back key.
        // Every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }
}
