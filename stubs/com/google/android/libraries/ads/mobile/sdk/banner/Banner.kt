// Stand-in for the banner ad types of the Google Mobile Ads next-gen SDK (see MobileAds.kt):
// a banner request always ends with "no fill".
package com.google.android.libraries.ads.mobile.sdk.banner

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.onMain

/** Width and height in dp. */
class AdSize(val width: Int, val height: Int)

class BannerAdRequest private constructor(val adUnitId: String, val adSize: AdSize, val extras: Bundle) {
    class Builder(private val adUnitId: String, private val adSize: AdSize) {
        private var extras = Bundle()
        fun setGoogleExtrasBundle(extras: Bundle) = apply { this.extras = extras }
        fun build() = BannerAdRequest(adUnitId, adSize, extras)
    }
}

interface BannerAd {
    fun getView(activity: Activity): View
    fun destroy()

    companion object {
        @JvmStatic
        fun load(request: BannerAdRequest, callback: AdLoadCallback<BannerAd>) {
            onMain { callback.onAdFailedToLoad(LoadAdError(LoadAdError.NO_FILL, "No fill")) }
        }
    }
}
