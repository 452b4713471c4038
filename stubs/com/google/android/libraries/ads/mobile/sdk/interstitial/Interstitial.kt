// Stand-in for the interstitial ad types of the Google Mobile Ads next-gen SDK (see MobileAds.kt).
package com.google.android.libraries.ads.mobile.sdk.interstitial

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

interface InterstitialAdEventCallback {
    fun onAdShowedFullScreenContent() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
}

interface InterstitialAd {
    var adEventCallback: InterstitialAdEventCallback?
    fun show(activity: Activity)
}

object InterstitialAdPreloader : AdPreloader<InterstitialAd>()
