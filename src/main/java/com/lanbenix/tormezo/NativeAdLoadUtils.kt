package com.lanbenix.tormezo

import android.content.Context
import android.util.Log

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoadResult
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdPreloader

import java.util.concurrent.CopyOnWriteArrayList

class NativeAdLoadUtils {

    interface AdLoadedListener {
        fun onAdLoaded()
    }

    private var canLoadAds = true
    private var nativeAdUnitId: String = ""

    // The latest published ad, owned by this singleton until taken (destroyed here otherwise).
    private var mNativeAd: NativeAd? = null
    private var lastNativeAd: NativeAd? = null

    private val mAdLoadedListeners = CopyOnWriteArrayList<AdLoadedListener>()

    fun getMNativeAd(): NativeAd? = mNativeAd

    val nativeAd: NativeAd?
        get() = mNativeAd

    fun isAdsAvailable(): Boolean = mNativeAd != null

    fun setMNativeAd(mNativeAd: NativeAd?) {
        this.mNativeAd = mNativeAd
    }

    fun takeNativeAd(): NativeAd? {
        val ad = mNativeAd
        mNativeAd = null
        return ad
    }

    /**
     * Poll an ad from the shared preloader; on success it ends the pending load and notifies listeners.
     * @return true if this call set [mNativeAd] from a poll
     */
    private fun tryPollAndPublish(): Boolean {
        // Returns false without polling until the SDK is ready and a unit id has been resolved.
        if (!AdPreloadManager.isSdkReady || nativeAdUnitId.isEmpty()) return false
        val poll = NativeAdPreloader.pollAd(nativeAdUnitId)
        if (poll == null) return false
        // A poll result that is not a success is consumed here and counts as no ad.
        val ad = (poll as? NativeAdLoadResult.NativeAdSuccess)?.ad ?: return false
        // Order matters: isLoading must be cleared before notifyListeners, which is a no-op while
        // loading. The replaced ad is destroyed only after listeners have run.
        lastNativeAd = mNativeAd
        mNativeAd = ad
        isLoading = false
        notifyListeners()
        destroyLast()
        return true
    }

    private fun notifyListeners() {
        // Listeners only hear about settled states, so every caller clears isLoading first.
        if (isLoading) return
        for (listener in mAdLoadedListeners) {
            listener.onAdLoaded()
        }
    }

    /**
     * Start loading an ad into this singleton, or notify listeners when ads can't be loaded.
     */
    fun loadAds(context: Context) {
        if (nativeAdUnitId.isEmpty()) {
            // The id is resolved once and kept. An empty result is retried on the next call.
            nativeAdUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.NATIVE_ADMOB)
        }
        if (!AdsUtils.canLoadAd(context) || nativeAdUnitId.isEmpty()) {
            isLoading = false
            canLoadAds = false
            notifyListeners()
            return
        }

        isLoading = true
        loadStartedAt = System.currentTimeMillis()
        AdPreloadManager.startNative(context)
        // Polls right away in case the buffer already holds an ad. Otherwise onNativePreloaded
        // publishes it later.
        tryPollAndPublish()
    }

    /**
     * Fires when the shared [AdPreloadManager] load cycle settles. Only drains the buffer while
     * this singleton is waiting.
     */
    internal fun onNativePreloaded(success: Boolean) {
        if (!isLoading) return
        if (!success) {
            isLoading = false
            notifyListeners()
            return
        }
        // An ad is already published, so the settled cycle has nothing new to take.
        if (mNativeAd != null) {
            isLoading = false
            return
        }
        if (!tryPollAndPublish()) {
            isLoading = false
            notifyListeners()
        }
    }

    /**
     * One-shot sync pick of a buffered ad for an activity. Does not set [mNativeAd] on this singleton.
     */
    fun pollBufferedAd(context: Context): NativeAd? {
        if (!AdsUtils.canLoadAd(context) || !AdPreloadManager.isSdkReady) {
            return null
        }
        val adUnitId = AdsConstant.getNativeId(context, AdsConstant.NativeId.NATIVE_ADMOB)
        if (adUnitId.isEmpty()) {
            return null
        }
        AdPreloadManager.startNative(context)
        // Only this caller gets the ad. isLoading and mNativeAd stay unchanged.
        return (NativeAdPreloader.pollAd(adUnitId) as? NativeAdLoadResult.NativeAdSuccess)?.ad
    }

    /** @return the ad held by this singleton, or else a buffered one for [context]. Ownership moves to the caller. */
    fun acquireAd(context: Context): NativeAd? {
        // The caller must destroy the returned ad.
        return takeNativeAd() ?: pollBufferedAd(context)
    }

    fun checkReloadAds(context: Context, forceReload: Boolean) {
        if (isLoading) {
            // A load older than the timeout is abandoned. With a 10000 ms timeout, a load started
            // 12000 ms ago is retried.
            if (System.currentTimeMillis() - loadStartedAt < AdsUtils.nativeLoadTimeoutMs) return
            Log.w(TAG, "load timed out, retrying")
            isLoading = false
        }
        if (forceReload || mNativeAd == null) {
            canLoadAds = true
            mNativeAd?.destroy()
            mNativeAd = null
            loadAds(context)
        }
    }

    /**
     * True on a fresh instance. It turns false only after loadAds finds loading impossible.
     */
    fun isNeedToWaitForLoading(): Boolean = canLoadAds || isLoading

    fun addAdLoadedListener(adLoadedListener: AdLoadedListener) {
        // Duplicates are ignored, so each listener fires once per notification.
        if (!mAdLoadedListeners.contains(adLoadedListener)) {
            mAdLoadedListeners.add(adLoadedListener)
        }
    }

    fun removeAdLoadedListener(adLoadedListener: AdLoadedListener) {
        mAdLoadedListeners.remove(adLoadedListener)
    }

    private fun destroyLast() {
        lastNativeAd?.destroy()
        lastNativeAd = null
    }

    companion object {
        private val TAG = NativeAdLoadUtils::class.java.simpleName

        /**
         * Lives in the companion, so every instance shares the load state.
         */
        private var isLoading = false
        private var loadStartedAt = 0L

        private var mInstance: NativeAdLoadUtils? = null

        @JvmStatic
        fun getInstance(): NativeAdLoadUtils {
            if (mInstance == null) {
                mInstance = NativeAdLoadUtils()
            }
            return mInstance!!
        }
    }
}
