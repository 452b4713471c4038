package com.lanbenix.tormezo

import android.app.Activity
import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader

/**
 * Shows one preloaded interstitial per showInterstitialAd call, at most one full-screen ad per
 * [timeShowFull]. The listener always hears when the screen may go on: at once when no ad is
 * shown, else when the ad closes. The shared object comes from [getInstance].
 */
class InterstitialUtil {

    fun interface AdCloseListener {
        fun onAdClosed()
    }

    private var adUnitId = ""

    /** True while an interstitial is on screen. */
    var isShowing: Boolean = false

    /** When the last full-screen ad (interstitial or app-open) was dismissed, in ms. */
    var lastTime: Long = 0L

    /** Least time between two full-screen ads, in ms. */
    var timeShowFull: Long = DEFAULT_TIME_SHOW_FULL

    fun init(context: Context) {
        adUnitId = AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB)
        AdPreloadManager.startInterstitial(context)
    }

    fun showInterstitialAd(activity: Activity, listener: AdCloseListener?) {
        // A second call while an ad is on screen is dropped; the first call's listener goes on.
        if (isShowing) return
        if (AdsConstant.isNeverShow || AdsUtils.isIgnoreClass(activity) || AppOpenUtil.instance.isShowingAd ||
            System.currentTimeMillis() - lastTime < timeShowFull
        ) {
            listener?.onAdClosed()
            return
        }
        val ad = if (AdPreloadManager.isSdkReady && adUnitId.isNotEmpty()) InterstitialAdPreloader.pollAd(adUnitId) else null
        if (ad == null) {
            listener?.onAdClosed()
            AdPreloadManager.startInterstitial(activity)
            return
        }
        ad.adEventCallback = object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() = runOnMain {
                isShowing = false
                lastTime = System.currentTimeMillis()
                listener?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) = runOnMain {
                isShowing = false
                listener?.onAdClosed()
            }
        }
        isShowing = true
        ad.show(activity)
        AdPreloadManager.startInterstitial(activity)
    }

    companion object {
        const val DEFAULT_TIME_SHOW_FULL = 30_000L

        private var sInterstitialUtil: InterstitialUtil? = null

        @JvmStatic
        fun getInstance(): InterstitialUtil =
            sInterstitialUtil ?: InterstitialUtil().also { sInterstitialUtil = it }

        /** The same object; Kotlin callers use both forms. */
        val instance: InterstitialUtil
            @JvmName("instance") get() = getInstance()
    }
}
