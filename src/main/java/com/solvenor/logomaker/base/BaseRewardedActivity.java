package com.solvenor.logomaker.base;

import androidx.annotation.NonNull;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdPreloader;
import com.lanbenix.tormezo.AdsConstant;
import com.solvenor.logomaker.ui.purchase.MyBaseBillingActivity;

/**
 * Base of the designer screens that offer premium items: a purchase unlocks them for good, and a
 * rewarded video unlocks one use. The content view, insets and billing hooks come from
 * MyBaseBillingActivity.
 */
public abstract class BaseRewardedActivity extends MyBaseBillingActivity {

    public boolean isPremiumUser() {
        return hasPurchasedProduct();
    }

    public boolean isPremium() {
        return isPremiumUser();
    }

    /**
     * Loads a rewarded video and shows it. A load or show failure ends in onError; watching to the
     * end gives onRewardedVideoCompleted, and closing the video gives onRewardedVideoClosed.
     */
    public void loadRewarded(ShowRewardedCallback callback) {
        String adUnitId = AdsConstant.getRewardId(this);
        RewardedAdPreloader.INSTANCE.start(adUnitId, new PreloadCallback() {
            @Override
            public void onAdPreloaded(@NonNull String preloadId) {
                RewardedAd ad = RewardedAdPreloader.INSTANCE.pollAd(preloadId);
                if (ad == null || isFinishing()) {
                    callback.onError();
                    return;
                }
                ad.setAdEventCallback(new RewardedAdEventCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onRewardedVideoClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError error) {
                        callback.onError();
                    }
                });
                ad.show(BaseRewardedActivity.this, reward -> callback.onRewardedVideoCompleted());
            }

            @Override
            public void onAdFailedToPreload(@NonNull String preloadId, @NonNull LoadAdError adError) {
                callback.onError();
            }
        });
    }

    public interface ShowRewardedCallback {
        void onError();

        void onRewardedVideoClosed();

        void onRewardedVideoCompleted();
    }
}
