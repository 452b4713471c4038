package com.lanbenix.tormezo

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's ad consent (UMP) once per start: updates the consent information, shows the
 * consent form when it is required, then tells the listener.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    interface ConsentInitListener {
        /** Ads may be requested now. */
        fun onInitAds()

        /** The consent step is over (form dismissed, not required, or failed). */
        fun onConsentGathered()
    }

    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    @Volatile
    private var isConsentStepDone = false

    fun init(activity: Activity, testDeviceHash: String, listener: ConsentInitListener) {
        val params = ConsentRequestParameters.Builder().apply {
            if (testDeviceHash.isNotEmpty()) {
                setConsentDebugSettings(
                    ConsentDebugSettings.Builder(activity).addTestDeviceHashedId(testDeviceHash).build()
                )
            }
        }.build()
        consentInformation.requestConsentInfoUpdate(activity, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                formError?.let { Log.w(TAG, "Consent form: ${it.errorCode} ${it.message}") }
                finish(listener)
            }
        }, { requestError ->
            Log.w(TAG, "Consent info update: ${requestError.errorCode} ${requestError.message}")
            finish(listener)
        })
    }

    private fun finish(listener: ConsentInitListener) {
        isConsentStepDone = true
        if (canRequestAds()) listener.onInitAds()
        listener.onConsentGathered()
    }

    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    /** True once the consent step has ended, so the app may go past the splash. */
    fun canPassConsentForm(): Boolean = isConsentStepDone

    companion object {
        private const val TAG = "ConsentManager"

        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        @JvmStatic
        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
