// Stand-in for the common types of the Google Mobile Ads next-gen SDK (see MobileAds.kt): the
// preloaders buffer nothing, since no ad network is reached; each preload ends in "no fill".
package com.google.android.libraries.ads.mobile.sdk.common

import android.os.Handler
import android.os.Looper

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

class AdValue(val valueMicros: Long, val currencyCode: String)

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message) {
    companion object {
        const val NO_FILL = 3
    }
}

class FullScreenContentError(code: Int, message: String) : AdError(code, message)

interface PreloadCallback {
    fun onAdPreloaded(preloadId: String) {}
    fun onAdFailedToPreload(preloadId: String, adError: LoadAdError) {}
}

interface AdLoadCallback<T> {
    fun onAdLoaded(ad: T) {}
    fun onAdFailedToLoad(adError: LoadAdError) {}
}

/** A preloader per format: holds the preloaded ads of each ad unit id (here never any). */
open class AdPreloader<T : Any> {
    private val buffers = HashMap<String, ArrayDeque<T>>()

    /** Starts preloading [adUnitId]; the callback hears on the main thread how the cycle ended. */
    fun start(adUnitId: String, callback: PreloadCallback?): Boolean {
        synchronized(buffers) { buffers.getOrPut(adUnitId) { ArrayDeque() } }
        onMain { callback?.onAdFailedToPreload(adUnitId, LoadAdError(LoadAdError.NO_FILL, "No fill")) }
        return true
    }

    fun isAdAvailable(adUnitId: String): Boolean =
        synchronized(buffers) { buffers[adUnitId]?.isNotEmpty() == true }

    fun pollAd(adUnitId: String): T? = synchronized(buffers) { buffers[adUnitId]?.removeFirstOrNull() }
}
