/*
 * Shows a preloaded app-open ad over an activity when a chain of checks passes, sharing a cooldown
 * clock with InterstitialUtil. init resolves the ad unit id and asks AdPreloadManager to start
 * preloading; showOpenAds then gates, polls one ad, attaches callbacks and shows it. Until init
 * runs, the id stays empty and no ad is ever shown.
 */
package com.lanbenix.tormezo

import android.app.Activity
import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

class AppOpenUtil {
    private var openAdUnitId = ""

    @JvmField
    var isShowingAd: Boolean = false

    private val isAdAvailable: Boolean
        /** Synchronous check; false until the SDK is ready. */
        get() {
            if (!AdPreloadManager.isSdkReady) return false
            // An empty id means init has not stored one yet.
            return openAdUnitId.isNotEmpty() && AppOpenAdPreloader.isAdAvailable(openAdUnitId)
        }

    fun init(context: Context) {
        openAdUnitId = AdsConstant.getOpenId(context, AdsConstant.OpenId.OPEN_ADMOB)
        AdPreloadManager.startAppOpen(context)
    }

    fun showOpenAds(activity: Activity, closeListener: InterstitialUtil.AdCloseListener?) {
        // These two early returns skip closeListener, so the caller gets no callback while another
        // full-screen ad is up.
        if (isShowingAd) return
        val interstitialUtil = InterstitialUtil.instance
        if (interstitialUtil.isShowing) return

        if (AdsUtils.isIgnoreClass(activity)) {
            closeListener?.onAdClosed()
            return
        }

        // The caller continues at once, and a fresh preload is requested so a later call can find
        // an ad.
        if (!isAdAvailable) {
            closeListener?.onAdClosed()
            AdPreloadManager.startAppOpen(activity)
            return
        }

        // Cooldown is shared with interstitials: with timeShowFull 30000 and the last ad 10000 ms
        // ago, 10000 < 30000 and this ad is skipped.
        if ((System.currentTimeMillis() - interstitialUtil.lastTime) < interstitialUtil.timeShowFull) {
            closeListener?.onAdClosed()
            return
        }

        if (AdsConstant.isNeverShow) {
            closeListener?.onAdClosed()
            return
        }

        // The ad is taken out of the preloader, so it can be shown only once; null means none was
        // left.
        val ad = AppOpenAdPreloader.pollAd(openAdUnitId)
        if (ad == null) {
            closeListener?.onAdClosed()
            return
        }

        ad.adEventCallback = object : AppOpenAdEventCallback {
            override fun onAdShowedFullScreenContent() { super.onAdShowedFullScreenContent() }
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                runOnMain {
                    isShowingAd = false
                    closeListener?.onAdClosed()
                    // Only dismissal restarts the shared cooldown; a failed show leaves lastTime
                    // unchanged.
                    interstitialUtil.lastTime = System.currentTimeMillis()
                }
            }
            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                runOnMain {
                    isShowingAd = false
                    closeListener?.onAdClosed()
                }
            }
            override fun onAdImpression() { super.onAdImpression() }
            override fun onAdClicked() { super.onAdClicked() }
            override fun onAdPaid(value: AdValue) { super.onAdPaid(value) }
        }

        // Set before show so repeated calls stop at the isShowingAd check.
        isShowingAd = true
        ad.show(activity)
    }

    companion object {
        private val TAG: String = AppOpenUtil::class.java.simpleName

        private var sAppOpenUtil: AppOpenUtil? = null

        @JvmStatic
        val instance: AppOpenUtil
            get() {
                if (sAppOpenUtil == null) sAppOpenUtil = AppOpenUtil()
                return sAppOpenUtil!!
            }
    }
}
