package com.lanbenix.tormezo

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdsUtils {

    var isDebug = false

    /** Whether debug builds should use the real ad ids. */
    @JvmStatic
    var useRealAdIdsInDebug = false

    /**
     * Set only inside the MobileAds initialize callback, so it stays false if the chain below
     * aborts on a bad app id or throws.
     */
    var isInitialized: Boolean = false

    /** Selected collapsible-ad format for this run. */
    var collapsibleAdType: CollapsibleAd.Type = CollapsibleAd.Type.BANNER

    /** Interval between native ad refreshes, in milliseconds. */
    @JvmStatic
    @Volatile var nativeRefreshIntervalMs: Long = DEFAULT_NATIVE_REFRESH_INTERVAL_MS

    /** How long to wait for a native ad, in milliseconds. */
    @JvmStatic
    @Volatile var nativeWaitTimeoutMs: Long = DEFAULT_NATIVE_WAIT_TIMEOUT_MS

    /**
     * Native ad load timeout, in milliseconds. The value read is never
     * less than [nativeWaitTimeoutMs].
     */
    @JvmStatic
    @Volatile var nativeLoadTimeoutMs: Long = DEFAULT_NATIVE_LOAD_TIMEOUT_MS
        get() = maxOf(field, nativeWaitTimeoutMs)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // Also true while a connection is still being set up, so a load can start before the
        // network is usable.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    /**
     * Returns true when ads are not disabled, a network is available and the
     * consent manager (if any) allows ad requests.
     */
    fun canLoadAd(context: Context): Boolean {
        val manager = GoogleMobileAdsConsentManager.getInstance(context)
        // A null consent manager means requests are not gated on consent.
        return !AdsConstant.isNeverShow &&
            isNetworkAvailable(context) &&
            (manager == null || manager.canRequestAds())
    }

    /**
     * Reads the SDK's per-adapter initialization details; only a read failure is logged.
     */
    private fun logAdapterStatus(status: InitializationStatus) {
        try {
            status.totalLatency
            for ((name, adapter) in status.adapterStatusMap) {
                name.substringAfterLast('.')
                val state = adapter.initializationState
                adapter.latency
                adapter.description
                state.toString()
            }
        } catch (e: Exception) {
            Log.w("AdsUtils", "Could not read adapter status", e)
        }
    }

    /**
     * @param isDebug                debug mode flag.
     * @param nativeReload           kick off the initial `NativeAdLoadUtils` load.
     * @param smallNativeReload      kick off the initial `SmallNativeAdLoadUtils` and `NativeAdLoadUtils` loads.
     * @param onMarketReady          optional callback handed to [MarketUtils] once the Mobile Ads SDK is initialized.
     */
    fun init(
        context: Context,
        isDebug: Boolean,
        nativeReload: Boolean,
        smallNativeReload: Boolean,
        onMarketReady: ((String, Long) -> Unit)? = null,
    ) {
        // This guard only stops repeat calls once the SDK callback has run; a call made while the
        // background chain is still running is not stopped by it.
        if (isInitialized) return
        this.isDebug = isDebug

        // Start the Remote Config fetch concurrently
        CentralRemoteConfig.start(context)

        // Not awaited here; the background chain waits only on CentralRemoteConfig.
        SmallNativeRemoteConfig.fetch(context, isDebug)

        // Run the initialization chain (Remote Config wait, MobileAds init & callback)
        // on a background thread so the calling thread is not blocked.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Await the remote config fetch and apply it to AdsConstant.
                CentralRemoteConfig.awaitAndApply(context)

                // Ordered after awaitAndApply so any remote values are already in AdsConstant when
                // this runs.
                AdsConstant.validate(context)

                // Called before MobileAds.initialize, so the value is set before the SDK
                // initializes.
                PangleMediationAdapter.setPAConsent(1)

                // Abort initialization when the configured AdMob application id is malformed.
                val admobAppId = AdsConstant.getAppId(context)
                if (!AdsConstant.APP_ID_PATTERN.matches(admobAppId)) {
                    Log.e(
                        "AdsUtils",
                        "Invalid AdMob application ID '" + admobAppId +
                            "'. Define <string name=\"tormezo_admob_app_id\">ca-app-pub-XXXXXXXXXXXXXXXX~YYYYYYYYYY</string> in the host app's strings.xml, and add the matching <meta-data android:name=\"com.google.android.gms.ads.APPLICATION_ID\" android:value=\"...\"/> in AndroidManifest. Aborting MobileAds.initialize."
                    )
                    // Leaves isInitialized false, so a later init call runs the whole chain again.
                    return@launch
                }

                val initConfig = InitializationConfig.Builder(admobAppId).build()
                MobileAds.initialize(context, initConfig) { initializationStatus ->
                    logAdapterStatus(initializationStatus)

                    isInitialized = true

                    // Notify the preload manager that the SDK is ready.
                    AdPreloadManager.onSdkInitialized()

                    // Initialize formats
                    AppOpenUtil.instance.init(context)
                    InterstitialUtil.instance.init(context)
                    if (smallNativeReload) {
                        if (!SmallNativeAdLoadUtils.getInstance().isAdsAvailable()) {
                            SmallNativeAdLoadUtils.getInstance().checkReloadAds(context, true)
                        }
                    }

                    // smallNativeReload alone also reloads the full native ad. Each reload is
                    // skipped when an ad is already available, so repeat calls do not double-load.
                    if (nativeReload || smallNativeReload) {
                        if (!NativeAdLoadUtils.getInstance().isAdsAvailable()) {
                            NativeAdLoadUtils.getInstance().checkReloadAds(context, true)
                        }
                    }

                    // No-op when the host app didn't supply [onMarketReady].
                    onMarketReady?.let { MarketUtils.init(context, it) }
                }
            } catch (e: Exception) {
                // After this, isInitialized stays false and no format is initialized.
                Log.e("AdsUtils", "Failed to initialize Mobile Ads SDK", e)
            }
        }
    }

    private val IGNORE_CLASSES: List<String> =
        listOf("Splash", "Intro", "Language", "Purchase", "GetPro", "Setup", "Wizard")

    /**
     * This is a case-insensitive substring match on the simple class name. For example,
     * "SplashActivity" and "LanguagePickerActivity" both match and get no ad.
     */
    fun isIgnoreClass(activity: Activity): Boolean =
        IGNORE_CLASSES.any { activity.javaClass.simpleName.contains(it, ignoreCase = true) }

    /** Default interval between native ad refreshes, in milliseconds. */
    const val DEFAULT_NATIVE_REFRESH_INTERVAL_MS: Long = 15_000L

    /** Default wait for a native ad, in milliseconds. */
    const val DEFAULT_NATIVE_WAIT_TIMEOUT_MS: Long = 20_000L

    /** Default native ad load timeout, in milliseconds. */
    const val DEFAULT_NATIVE_LOAD_TIMEOUT_MS: Long = 30_000L
}
