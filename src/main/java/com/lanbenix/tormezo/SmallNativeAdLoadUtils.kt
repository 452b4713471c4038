/*
 * Keeps at most one small native ad ready, filled from the SDK's preload buffer through
 * AdPreloadManager. checkReloadAds calls loadAds, which starts the shared preload and polls the
 * buffer at once. If the buffer is still empty, AdPreloadManager's later onNativePreloaded call
 * settles the attempt. isLoading, loadStartedAt and mNativeAd are shared by these steps, and
 * listeners hear onAdLoaded only once isLoading is false, whether an ad arrived or not.
 */
package com.lanbenix.tormezo

import android.content.Context
import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoadResult
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [NativeAdLoadUtils] for the small native slot ([AdsConstant.NativeId.SMALL_NATIVE_ADMOB]),
 * with its own load state.
 */
class SmallNativeAdLoadUtils private constructor() {

    interface AdLoadedListener {
        fun onAdLoaded()
    }

    private var canLoadAds = true
    private var isLoading = false
    private var loadStartedAt = 0L
    private var adUnitId = ""
    private var mNativeAd: NativeAd? = null
    private val listeners = CopyOnWriteArrayList<AdLoadedListener>()

    fun isAdsAvailable(): Boolean = mNativeAd != null

    /**
     * Stays true until a load fails for lack of consent or an ad unit id, since canLoadAds starts
     * true and only loadAds clears it; it is also true while a load runs.
     */
    fun isNeedToWaitForLoading(): Boolean = canLoadAds || isLoading

    fun addAdLoadedListener(listener: AdLoadedListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeAdLoadedListener(listener: AdLoadedListener) {
        listeners.remove(listener)
    }

    /** The held ad, or else a buffered one; the caller owns (and destroys) it. */
    fun acquireAd(context: Context): NativeAd? {
        mNativeAd?.let {
            mNativeAd = null
            return it
        }
        if (!AdsUtils.canLoadAd(context) || !AdPreloadManager.isSdkReady) return null
        val id = AdsConstant.getNativeId(context, AdsConstant.NativeId.SMALL_NATIVE_ADMOB)
        if (id.isEmpty()) return null
        AdPreloadManager.startSmallNative(context)
        return poll(id)
    }

    fun checkReloadAds(context: Context, forceReload: Boolean) {
        if (isLoading) {
            // A load still within nativeLoadTimeoutMs of loadStartedAt blocks a new one; an older
            // one counts as stalled and is dropped.
            if (System.currentTimeMillis() - loadStartedAt < AdsUtils.nativeLoadTimeoutMs) return
            Log.w(TAG, "load timed out, retrying")
            isLoading = false
        }
        // Without forceReload a held ad is kept; with it, the held ad is destroyed before the new
        // load.
        if (forceReload || mNativeAd == null) {
            canLoadAds = true
            mNativeAd?.destroy()
            mNativeAd = null
            loadAds(context)
        }
    }

    private fun loadAds(context: Context) {
        if (adUnitId.isEmpty()) {
            adUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.SMALL_NATIVE_ADMOB)
        }
        if (!AdsUtils.canLoadAd(context) || adUnitId.isEmpty()) {
            isLoading = false
            canLoadAds = false
            // Waiting listeners still get a callback, so they can stop waiting on a load that will
            // not run.
            notifyListeners()
            return
        }
        isLoading = true
        loadStartedAt = System.currentTimeMillis()
        AdPreloadManager.startSmallNative(context)
        tryPollAndPublish()
    }

    /** The shared preload cycle settled; drains the buffer only while this utility waits. */
    internal fun onNativePreloaded(success: Boolean) {
        if (!isLoading) return
        // Cycles are ignored when no load is waiting. A success with an ad already held means that
        // ad was already published and announced, so only the flag is cleared. A failure, or a
        // success that leaves the buffer empty, ends the load and tells listeners.
        if (!success || mNativeAd != null) {
            isLoading = false
            if (!success) notifyListeners()
            return
        }
        if (!tryPollAndPublish()) {
            isLoading = false
            notifyListeners()
        }
    }

    private fun tryPollAndPublish(): Boolean {
        if (!AdPreloadManager.isSdkReady || adUnitId.isEmpty()) return false
        val ad = poll(adUnitId) ?: return false
        val old = mNativeAd
        mNativeAd = ad
        isLoading = false
        notifyListeners()
        // The old ad is destroyed only after the new one is in mNativeAd and listeners have been
        // told.
        old?.destroy()
        return true
    }

    private fun poll(id: String): NativeAd? =
        (NativeAdPreloader.pollAd(id) as? NativeAdLoadResult.NativeAdSuccess)?.ad

    private fun notifyListeners() {
        if (isLoading) return
        for (listener in listeners) listener.onAdLoaded()
    }

    companion object {
        private val TAG = SmallNativeAdLoadUtils::class.java.simpleName
        private var mInstance: SmallNativeAdLoadUtils? = null

        @JvmStatic
        fun getInstance(): SmallNativeAdLoadUtils =
            mInstance ?: SmallNativeAdLoadUtils().also { mInstance = it }
    }
}
