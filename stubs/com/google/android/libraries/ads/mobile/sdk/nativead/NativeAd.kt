// Stand-in for the native ad types of the Google Mobile Ads next-gen SDK (see MobileAds.kt).
// NativeAdView and MediaView are plain frames, so the app's native ad layouts inflate.
package com.google.android.libraries.ads.mobile.sdk.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader

class Image(val drawable: Drawable?)

class MediaContent(val mainImage: Drawable?)

interface NativeAd {
    val headline: String?
    val body: String?
    val callToAction: String?
    val advertiser: String?
    val store: String?
    val starRating: Double?
    val icon: Image?
    val mediaContent: MediaContent?
    fun destroy()
}

sealed class NativeAdLoadResult {
    class NativeAdSuccess(val ad: NativeAd) : NativeAdLoadResult()
}

/**
 * Holds no result here, unlike the SDK's preloader.
 */
object NativeAdPreloader : AdPreloader<NativeAdLoadResult>()

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var starRatingView: View? = null
    var advertiserView: View? = null
    var storeView: View? = null
    var nativeAd: NativeAd? = null
        private set

    /**
     * Only keeps the ad and ignores mediaView, which the SDK's view fills with the ad's media.
     */
    fun registerNativeAd(nativeAd: NativeAd, mediaView: MediaView?) {
        this.nativeAd = nativeAd
    }
}
