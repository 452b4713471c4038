// Stand-in for the initialization types of the Google Mobile Ads next-gen SDK (see MobileAds.kt).
package com.google.android.libraries.ads.mobile.sdk.initialization

class InitializationConfig private constructor(val applicationId: String) {
    class Builder(private val applicationId: String) {
        fun build() = InitializationConfig(applicationId)
    }
}

class AdapterStatus(val initializationState: String, val latency: Long, val description: String)

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>, val totalLatency: Long)
