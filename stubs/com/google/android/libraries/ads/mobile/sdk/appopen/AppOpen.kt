// Stand-in for the app-open ad types of the Google Mobile Ads next-gen SDK (see MobileAds.kt).
package com.google.android.libraries.ads.mobile.sdk.appopen

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

interface AppOpenAdEventCallback {
    fun onAdShowedFullScreenContent() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
    fun onAdImpression() {}
    fun onAdClicked() {}
    fun onAdPaid(value: AdValue) {}
}

interface AppOpenAd {
    var adEventCallback: AppOpenAdEventCallback?
    fun show(activity: Activity)
}

/**
 * Holds no ad here, so pollAd gives null, unlike the SDK's preloader.
 */
object AppOpenAdPreloader : AdPreloader<AppOpenAd>()
