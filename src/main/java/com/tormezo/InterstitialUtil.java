/*
 * Shows full-screen interstitial ads, trying the Facebook Audience Network ad first and an AdMob
 * ad second, with a minimum gap between displays. Callers take the shared instance, call
 * initialize to set up both SDKs, then init to build the two ad objects, then showInterstitialAd
 * for each chance to show an ad. That method calls the caller's close listener at once when it
 * shows nothing, or stores it so the ad's dismiss callback can call it. The dismiss callbacks
 * record mLastTime, which the next show checks against timeShowFull, and isReloaded allows one
 * Facebook retry before an AdMob load.
 */
package com.tormezo;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import unnamed.AdGate;

public class InterstitialUtil {
    private InterstitialAd mAdModGoogle;
    private AdCloseListener mAdCloseListener;
    /**
     * Reset to false on each show. The first Facebook error sets it and retries Facebook; later
     * errors load AdMob instead.
     */
    private boolean isReloaded = false;
    /**
     * Elapsed-realtime milliseconds of the last dismissal. It starts at 0, so only a show within
     * the first timeShowFull ms after boot is blocked.
     */
    private long mLastTime;
    /**
     * Minimum milliseconds from a dismissal to the next show; 40000 is 40 seconds.
     */
    private long timeShowFull = 40000;
    /**
     * How long the loading dialog stays up, in milliseconds, before the Facebook ad is shown.
     */
    private long timeShowDialog = 2000;
    private static final String TAG = "InterstitialUtil";
    private static InterstitialUtil mInterstitialUtil;
    private com.facebook.ads.InterstitialAd mFacebook;

    public interface AdCloseListener {
        void onAdClosed();
    }

    /**
     * Creates the single instance on the first call and returns it on every call.
     */
    public static InterstitialUtil getSharedInstance() {
        if (mInterstitialUtil == null) {
            mInterstitialUtil = new InterstitialUtil();
        }
        return mInterstitialUtil;
    }

    private long getTimeLimit() {
        return timeShowFull;
    }

    /**
     * Builds a fresh request each time. It loads only when the ad object exists and the gate check
     * returns false.
     */
    private void loadAdModFullGoogle() {
        final AdRequest adRequest = new AdRequest.Builder().build();

        if (mAdModGoogle != null && !AdGate.isAllowed()) {
            mAdModGoogle.loadAd(adRequest);
        }
        AdGate.isAllowed();
    }

    private void loadFacebook() {
        if (mFacebook != null && !AdGate.isAllowed()) {
            AdGate.isAllowed();
            mFacebook.loadAd();
        }

    }

    /**
     * If showing the dialog throws, the listener runs at once. Otherwise the dialog is hidden
     * after timeShowDialog ms. The finally block makes sure the listener runs even when hiding
     * fails. The no-argument Handler needs a Looper on the calling thread.
     */
    private void showProgressDialog(Context context, OnFinishProgressDialogListener listener) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        try {
            loadingDialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFinished();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    listener.onFinished();
                }
            }
        }, timeShowDialog);
    }


    /**
     * Returns false when the global switch is set. Otherwise it needs at least one ad object to
     * exist and the gate check to pass.
     */
    public boolean canShowInterstitialAd() {
        if (AdsConstant.isNeverShow) {
            return false;
        }
        return (mAdModGoogle != null && AdGate.isAllowed()) || (mFacebook != null && AdGate.isAllowed());
    }

    public void destroy() {
        if (mFacebook != null && AdGate.isAllowed()) {
            mFacebook.destroy();
        }
    }

    /**
     * Call after initialize. This starts loading the Facebook ad but not the AdMob ad. AdMob loads
     * only after a second Facebook error.
     */
    public void init(Context context) {
        mFacebook = new com.facebook.ads.InterstitialAd(context, AdsConstant.FULL_FACEBOOK);
        mFacebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(TAG, "onInterstitialDisplayed: " + AdGate.isAllowed());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (mAdCloseListener != null) {
                    // The field is cleared before the listener is called. A listener that starts
                    // another show can then store its own listener without it being wiped
                    // afterwards.
                    AdCloseListener listener = mAdCloseListener;
                    mAdCloseListener = null;
                    listener.onAdClosed();
                }
                // The interval for the next show starts at dismissal, not at display.
                mLastTime = SystemClock.elapsedRealtime();
                Log.d(TAG, "onInterstitialDismissed: " + AdGate.isAllowed());
                loadFacebook();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.d(TAG, "mFacebook onError: " + error.getErrorMessage() + "===" + error.getErrorCode());
                AdGate.isAllowed();
                // The first error retries Facebook. Any further error, until the next show resets
                // the flag, falls back to loading AdMob.
                if (!isReloaded) {
                    isReloaded = true;
                    loadFacebook();
                } else {
                    loadAdModFullGoogle();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdGate.isAllowed();
                Log.d(TAG, "onAdLoaded: " + AdGate.isAllowed());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        loadFacebook();

        mAdModGoogle = new InterstitialAd(context);
        mAdModGoogle.setAdUnitId(AdsConstant.FULL_ADMOB);
        mAdModGoogle.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "mAdModGoogle onAdLoaded: " + AdGate.isAllowed());
                AdGate.isAllowed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "mAdModGoogle onAdFailedToLoad: " + errorCode);
                AdGate.isAllowed();
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened: " + AdGate.isAllowed());
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: " + AdGate.isAllowed());
                if (mAdCloseListener != null) {
                    AdCloseListener listener = mAdCloseListener;
                    mAdCloseListener = null;
                    listener.onAdClosed();
                }
                mLastTime = SystemClock.elapsedRealtime();
                // After an AdMob ad closes, Facebook is reloaded, not AdMob.
                loadFacebook();
            }
        });
    }

    public void initialize(Context context) {
        MobileAds.initialize(context, AdsConstant.ADMOB_ID);
        AudienceNetworkAds.initialize(context.getApplicationContext());
        AdGate.isAllowed();
        AdSettings.addTestDevice(AdsConstant.FB_TEST_DEVICE_ID);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

        AdSettings.setVideoAutoplay(true);
        AdSettings.setTestMode(false);
        AdSettings.setDebugBuild(false);
        AdSettings.setVisibleAnimation(false);
    }


    public void setTimeShowDialog(long timeShowDialog) {
        this.timeShowDialog = timeShowDialog;
    }

    public void setTimeShowFull(long timeShowFull) {
        this.timeShowFull = timeShowFull;
    }

    /**
     * Example: with timeShowFull 40000 and a dismissal at 100000 ms, a call at 130000 gives 30000,
     * which is not over the limit, so the listener is called at once. A call at 141000 gives 41000
     * and goes on to show an ad.
     */
    public void showInterstitialAd(final Context context, AdCloseListener mAdCloseListener) {
        if (canShowInterstitialAd()) {
            long currTime = SystemClock.elapsedRealtime();
            if (currTime - mLastTime > getTimeLimit()) {
                AdGate.isAllowed();
                isReloaded = false;

                // Stored so the dismiss callbacks can call it. The else branches call it directly
                // instead.
                this.mAdCloseListener = mAdCloseListener;
                if (mFacebook != null && AdGate.isAllowed()) {
                    // The Facebook ad is shown only after the dialog delay, so the listener runs
                    // later from onInterstitialDismissed.
                    showProgressDialog(context, new OnFinishProgressDialogListener() {
                        @Override
                        public void onFinished() {
                            mFacebook.show();
                        }
                    });
                } else if (mAdModGoogle != null && AdGate.isAllowed()) {
                    mAdModGoogle.show();
                } else {
                    mAdCloseListener.onAdClosed();
                }
            } else {
                AdGate.isAllowed();
                mAdCloseListener.onAdClosed();
            }
        } else {
            AdGate.isAllowed();
            mAdCloseListener.onAdClosed();
            // When no ad can be shown, a Facebook load is attempted so that a later call may
            // succeed.
            loadFacebook();
        }
    }

    /**
     * Package-private callback used only to chain the dialog delay to the Facebook show.
     */
    interface OnFinishProgressDialogListener {
        void onFinished();
    }
}
