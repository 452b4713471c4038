// Stand-in for the rewarded ad types of the Google Mobile Ads next-gen SDK (see MobileAds.kt).
package com.google.android.libraries.ads.mobile.sdk.rewarded

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdPreloader
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError

interface RewardedAdEventCallback {
    fun onAdShowedFullScreenContent() {}
    fun onAdDismissedFullScreenContent() {}
    fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {}
}

class RewardItem(val amount: Int, val type: String)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}

interface RewardedAd {
    var adEventCallback: RewardedAdEventCallback?
    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener)
}

/**
 * Holds no ad here, so pollAd gives null, unlike the SDK's preloader.
 */
object RewardedAdPreloader : AdPreloader<RewardedAd>()
