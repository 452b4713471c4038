/*
 * Shows TextureAdapter's items in a three-column grid, with the list read from AssetUtils and this
 * activity registered as listener. onTextureClick writes the texture path into the result and
 * finishes. requestPurchase offers a rewarded ad, and on completion it calls onTextureClick
 * itself, so the premium texture is returned and the screen closes at once. If the ad errors, an
 * online device gets an interstitial that then does the same, while an offline one sees an error
 * dialog.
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
import com.solvenor.logomaker.adapter.TextureAdapter;
import com.solvenor.logomaker.base.BaseRewardedActivity;
import com.solvenor.logomaker.model.Background;
import com.solvenor.logomaker.utils.AssetPackUtils;
import com.solvenor.logomaker.utils.AssetUtils;

import java.io.IOException;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Grid of the textures; the chosen texture's path goes back with RESULT_OK under TEXTURE_PATH. On
 * an unpaid app a premium texture is given after a rewarded ad, as in the art gallery.
 */
public class TexturePickerActivity extends BaseRewardedActivity implements TextureAdapter.TextureAdapterListener {
    public static final String KEY_TEXTURE_PATH = "TEXTURE_PATH";

    /**
     * Filled by ButterKnife.bind in onCreate from R.id.recycleView; it stays null until that call.
     */
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @NonNull
    @Override
    protected View createContentView() {
        // Inflated without a parent. onCreate binds views and finds R.id.toolbar right after
        // super.onCreate, so this layout must contain both ids.
        return getLayoutInflater().inflate(R.layout.activity_texture_picker, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the recyclerView field is used a few lines below, or that field is still
        // null.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.select_texture);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        // The second argument is true only when isPremium() is false. The first is always true
        // here.
        TextureAdapter adapter = new TextureAdapter(true, !isPremium());
        try {
            adapter.setTextures(AssetUtils.getInstance(this).getTextures());
        } catch (IOException e) {
            e.printStackTrace();
        }
        adapter.setListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void billingSetupSuccess() {

    }

    @Override
    public void onTextureClick(Background texture) {
        Intent intent = new Intent();
        intent.putExtra(KEY_TEXTURE_PATH, texture.path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void requestPurchase(Background texture) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.one_time_use)
                .setMessage(R.string.use_prenium_art_by_watch_ads)
                .setPositiveButton(R.string.watch_now, (dialog, which) -> loadRewarded(new ShowRewardedCallback() {
                    @Override
                    public void onRewardedVideoClosed() {
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Reusing onTextureClick sends the premium texture back through the same
                        // result path as a free one.
                        onTextureClick(texture);
                    }

                    @Override
                    public void onError() {
                        if (AssetPackUtils.isInternetConnected(TexturePickerActivity.this)) {
                            // Offline ad errors show only a dialog and return nothing, so the
                            // picker stays open for another choice.
                            InterstitialUtil.getInstance().showInterstitialAd(TexturePickerActivity.this, () -> onTextureClick(texture));
                        } else {
                            new AlertDialog.Builder(TexturePickerActivity.this)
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
