/*
 * Starts SDK preloading for four ad formats, queuing any request made before onSdkInitialized and
 * starting the queue then. Each start looks up the format's ad unit id through AdsConstant and
 * begins the matching preloader; results come back on the main thread through settle, which
 * reports only the two native formats to their load utilities.
 */
package com.lanbenix.tormezo

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader

/**
 * Starts the SDK's preloaders. A format asked for before the SDK is ready starts once
 * [onSdkInitialized] runs. Each native cycle's outcome goes to its load utility.
 */
object AdPreloadManager {

    private enum class Format { APP_OPEN, INTERSTITIAL, NATIVE, SMALL_NATIVE }

    @Volatile
    var isSdkReady: Boolean = false
        private set

    /**
     * A set, so a format asked for several times before readiness starts once.
     */
    private val pending = mutableSetOf<Format>()
    @Volatile private var appContext: Context? = null

    fun onSdkInitialized() {
        // Setting the flag and draining the queue under one lock pairs with the re-check in start,
        // so a request made meanwhile is either drained here or starts directly.
        val waiting = synchronized(pending) {
            isSdkReady = true
            pending.toList().also { pending.clear() }
        }
        // appContext is null only when start never ran, and then nothing was queued.
        val context = appContext ?: return
        waiting.forEach { start(context, it) }
    }

    fun startAppOpen(context: Context) = start(context, Format.APP_OPEN)

    fun startInterstitial(context: Context) = start(context, Format.INTERSTITIAL)

    fun startNative(context: Context) = start(context, Format.NATIVE)

    fun startSmallNative(context: Context) = start(context, Format.SMALL_NATIVE)

    private fun start(context: Context, format: Format) {
        appContext = context.applicationContext
        if (!isSdkReady) {
            synchronized(pending) {
                if (!isSdkReady) {
                    pending += format
                    return
                }
            }
        }
        val adUnitId = when (format) {
            Format.APP_OPEN -> AdsConstant.getOpenId(context, AdsConstant.OpenId.OPEN_ADMOB)
            Format.INTERSTITIAL -> AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB)
            Format.NATIVE -> AdsConstant.getNativeId(context, AdsConstant.NativeId.NATIVE_ADMOB)
            Format.SMALL_NATIVE -> AdsConstant.getNativeId(context, AdsConstant.NativeId.SMALL_NATIVE_ADMOB)
        }
        // An empty id starts no preloader and reports failure at once, so a native utility hears
        // an outcome even with no ad unit.
        if (adUnitId.isEmpty()) {
            settle(format, false)
            return
        }
        val callback = object : PreloadCallback {
            override fun onAdPreloaded(preloadId: String) = runOnMain { settle(format, true) }
            override fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) =
                runOnMain { settle(format, false) }
        }
        // NATIVE and SMALL_NATIVE share the native preloader, kept apart by their ids.
        when (format) {
            Format.APP_OPEN -> AppOpenAdPreloader.start(adUnitId, callback)
            Format.INTERSTITIAL -> InterstitialAdPreloader.start(adUnitId, callback)
            Format.NATIVE, Format.SMALL_NATIVE -> NativeAdPreloader.start(adUnitId, callback)
        }
    }

    private fun settle(format: Format, success: Boolean) {
        when (format) {
            Format.NATIVE -> NativeAdLoadUtils.getInstance().onNativePreloaded(success)
            Format.SMALL_NATIVE -> SmallNativeAdLoadUtils.getInstance().onNativePreloaded(success)
            else -> {}
        }
    }
}
