// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads:ads-mobile-sdk),
// which Maven Central does not serve. No ad network is reached: initialization completes at once
// with no adapters, and every ad request ends with "no fill".
package com.google.android.libraries.ads.mobile.sdk

import android.content.Context
import com.google.android.libraries.ads.mobile.sdk.common.onMain
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, config: InitializationConfig, listener: (InitializationStatus) -> Unit) {
        val status = InitializationStatus(emptyMap(), 0L)
        onMain { listener(status) }
    }
}
