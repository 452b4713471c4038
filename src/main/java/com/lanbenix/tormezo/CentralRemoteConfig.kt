package com.lanbenix.tormezo

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.CustomSignals
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Ad ids come from the CENTRAL Firebase project.
 *
 * Uses its OWN FirebaseApp instance ([APP_NAME]) rather than the default one, so the app's own
 * `default` Firebase project is left untouched.
 */
internal object CentralRemoteConfig {

    private const val TAG = "CentralRemoteConfig"
    private const val APP_NAME = "tormezo-central"

    private const val SIGNAL_PACKAGE = "package_name"
    private const val KEY_ADS_IDS_ENABLED = "ads_ids_enabled"
    private const val KEY_ADS_IDS = "ads_ids"

    // Minimum fetch interval for non-debuggable builds; debuggable builds fetch every time.
    private const val MIN_FETCH_INTERVAL_S = 3_600L

    /** Timeout for a single Remote Config fetch. */
    private const val FETCH_TIMEOUT_S = 10L

    /** How long [awaitAndApply] waits for the fetch before falling back to the cached values. */
    private const val FETCH_WAIT_BUDGET_MS = 1_500L

    /** Wait budget for `activate()` / `ensureInitialized()` after the fetch wait. */
    private const val ACTIVATE_TIMEOUT_MS = 1_000L

    /** Null until [start] has built the instance; set only after the fetch has been queued. */
    @Volatile private var remoteConfig: FirebaseRemoteConfig? = null
    @Volatile private var fetchTask: Task<Void?>? = null

    private val started = AtomicBoolean(false)
    private val applied = AtomicBoolean(false)

    @Volatile private var adIdsSettled = false

    val isEnabled: Boolean
        get() = remoteConfig != null

    /**
     * True while the central config is enabled and [awaitAndApply] has not finished yet, so remote
     * ad ids could still change the displayed ids.
     */
    val isAdIdsPending: Boolean
        get() = remoteConfig != null && !adIdsSettled

    fun start(context: Context) {
        // The flag is claimed before anything can fail, so a failed or skipped start is never
        // retried in this process.
        if (!started.compareAndSet(false, true)) return
        try {
            val appContext = context.applicationContext
            // Only the main process sets up and fetches the central config.
            if (!isMainProcess(appContext)) return

            val options = readOptions(appContext) ?: run {
                Log.i(TAG, "No central project configured - using each app's own Firebase project")
                return
            }

            // A named FirebaseApp can be initialized only once per process, so an instance already
            // registered under APP_NAME is reused.
            val existing = FirebaseApp.getApps(appContext).firstOrNull { it.name == APP_NAME }
            val app = existing ?: FirebaseApp.initializeApp(appContext, options, APP_NAME)
            val config = FirebaseRemoteConfig.getInstance(app)

            val debuggable = appContext.applicationInfo.flags and
                android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0
            val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(if (debuggable) 0 else MIN_FETCH_INTERVAL_S)
                .setFetchTimeoutInSeconds(FETCH_TIMEOUT_S)
                .build()

            // The fetch starts once settings, defaults and the package signal (if supported) are set.
            val setup = listOf(
                config.setConfigSettingsAsync(settings),
                config.setDefaultsAsync(R.xml.amd_remote_config_defaults),
                setPackageSignal(config, basePackage(appContext)),
            ).filterNotNull()

            // continueWithTask ignores whether the setup tasks succeeded, so the fetch still runs
            // if one of them failed.
            fetchTask = Tasks.whenAll(setup).continueWithTask { config.fetch() }
            // Written after fetchTask, so any reader that sees a non-null config also sees the
            // queued fetch.
            remoteConfig = config
        } catch (e: Exception) {
            // Keeps isEnabled and isAdIdsPending false, and makes awaitAndApply return at once.
            remoteConfig = null
            // Swallowed entirely: an ad config must never be able to fail an app's startup.
            Log.e(TAG, "Central Remote Config unavailable - falling back to local config", e)
        } catch (e: LinkageError) {
            // LinkageError is an Error, not an Exception, so the catch above would miss it.
            remoteConfig = null
            Log.e(TAG, "Central Remote Config unavailable - falling back to local config", e)
        }
    }

    /**
     * Waits up to [FETCH_WAIT_BUDGET_MS] for the fetch, activates (or falls back to the cached
     * values), then applies the ids and the native config. Blocks the calling thread.
     */
    fun awaitAndApply(context: Context) {
        // Claimed before the null check, so only the first call does anything, even if it returns
        // early.
        if (!applied.compareAndSet(false, true)) return
        val config = remoteConfig ?: return
        // Elapsed-time start for the log line.
        val startedAt = SystemClock.elapsedRealtime()
        try {
            val fetched = awaitQuietly(fetchTask, FETCH_WAIT_BUDGET_MS)
            // Worst-case block is about 1,500 + 1,000 ms. Without a fetch, ensureInitialized only
            // loads the values activated earlier.
            val resolved = if (fetched) config.activate() else config.ensureInitialized()
            // The outcome is ignored: on timeout, the getters below read whatever values are
            // loaded.
            awaitQuietly(resolved, ACTIVATE_TIMEOUT_MS)
            applyAdIds(
                context = context,
                config = config,
                source = if (fetched) "fetched" else "cached",
                waitedMs = SystemClock.elapsedRealtime() - startedAt,
            )
            SmallNativeRemoteConfig.applyFrom(context, config)
            // If the fetch was late, activate and re-apply the native config once it lands.
            if (!fetched) {
                // Only the native config is reapplied late; ad ids stay as applied above. Nothing
                // runs if the fetch fails.
                fetchTask?.addOnSuccessListener { config.activate().addOnCompleteListener {
                    applyNativeQuietly(context, config)
                } }
            }
        } catch (e: Exception) {
            // Swallowed entirely: an ad config must never be able to fail an app's startup.
            Log.e(TAG, "Applying central config failed - keeping local values", e)
        } finally {
            // Settles even when applying failed.
            adIdsSettled = true
        }

    }

    /** Parse and install ad ids from an already-updated config. */
    private fun applyAdIds(
        context: Context,
        config: FirebaseRemoteConfig,
        source: String,
        waitedMs: Long,
    ) {
        // Firebase reads a missing boolean key as false, so remote ids stay off unless this key is
        // set.
        if (!config.getBoolean(KEY_ADS_IDS_ENABLED)) {
            Log.w(TAG, "Remote ad ids switched off by $KEY_ADS_IDS_ENABLED - using baked ids")
            return
        }
        val packageName = basePackage(context)
        val raw = config.getString(KEY_ADS_IDS)
        // Blank also covers a missing key, since getString then returns an empty string.
        if (raw.isBlank()) {
            Log.i(TAG, "No $KEY_ADS_IDS condition matches package_name=$packageName " +
                "($source) - using baked ids")
            return
        }

        // The baked id for every slot is given to the parser.
        val baked = AdSlot.entries.associateWith { AdsConstant.baked(context, it) }
        val result = RemoteAdIdsParser.parse(raw, baked, basePackage = packageName)

        // A payload-wide problem rejects the whole payload; AdIdOverrides.apply is not called.
        result.rejectedReason?.let {
            Log.e(TAG, "Ignoring $KEY_ADS_IDS for $packageName (version=${result.version}): $it" +
                " - using baked ids")
            return
        }

        // Per-slot problems reject that slot only; the rest of the payload still applies.
        result.dropped.forEach { slot ->
            Log.w(TAG, "Ignoring $KEY_ADS_IDS.$slot - that slot keeps its baked id")
        }
        // Only slots that passed validation are in result.values.
        AdIdOverrides.apply(result.values, AdIdOverrides.Source.REMOTE_CONFIG, result.version)
        Log.i(TAG, "Applied $KEY_ADS_IDS for $packageName: ${result.values.size} slot(s), " +
            "version=${result.version}, source=$source, waited=${waitedMs}ms")
    }

    /** Never fails from a late-arriving native config: an already-running app must not crash here. */
    private fun applyNativeQuietly(context: Context, config: FirebaseRemoteConfig) {
        try {
            SmallNativeRemoteConfig.applyFrom(context, config)
        } catch (e: Exception) {
            Log.e(TAG, "Applying late native config failed", e)
        }
    }

    /**
     * A null return is dropped by filterNotNull in start, so the fetch then runs without the
     * package signal.
     */
    private fun setPackageSignal(config: FirebaseRemoteConfig, packageName: String): Task<Void?>? =
        try {
            config.setCustomSignals(
                CustomSignals.Builder().put(SIGNAL_PACKAGE, packageName).build()
            )
        } catch (e: LinkageError) {
            // Hosts may run with an older firebase-config. Treat remote ad ids as inactive for
            // that app; local baked ids and the rest of the library are unaffected.
            Log.w(TAG, "firebase-config < 22.1.0 in this app: remote ad ids need 22.1.0+, " +
                "using baked ids")
            null
        }

    /**
     * The `<base>` of the app's applicationId `<base>` or `<base>.<variant>`.
     */
    private fun basePackage(context: Context): String =
        RemoteAdIdsParser.basePackage(context.applicationInfo.packageName)

    /**
     * True in the main process, or when the process name cannot be determined.
     */
    private fun isMainProcess(context: Context): Boolean {
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                ?.runningAppProcesses
                ?.firstOrNull { it.pid == Process.myPid() }
                ?.processName
        }
        // An unknown process name counts as main, so a failed lookup does not switch the central
        // config off.
        return processName == null || processName == context.packageName
    }

    // Returns null unless project id, API key and app id are all set; the sender id is optional
    // and an empty value is omitted.
    private fun readOptions(context: Context): FirebaseOptions? {
        val projectId = context.getString(R.string.tormezo_central_project_id)
        val apiKey = context.getString(R.string.tormezo_central_api_key)
        val applicationId = context.getString(R.string.tormezo_central_app_id)
        // Any blank required value means no central project, and start returns without creating a
        // FirebaseApp.
        if (projectId.isBlank() || apiKey.isBlank() || applicationId.isBlank()) return null
        val senderId = context.getString(R.string.tormezo_central_sender_id)
        val builder = FirebaseOptions.Builder()
            .setProjectId(projectId)
            .setApiKey(apiKey)
            .setApplicationId(applicationId)
        if (senderId.isNotBlank()) builder.setGcmSenderId(senderId)
        return builder.build()
    }

    private fun awaitQuietly(task: Task<*>?, timeoutMs: Long): Boolean {
        // Null when start queued no fetch.
        if (task == null) return false
        return try {
            // Call off the main thread: Tasks.await throws there, and that is caught below and
            // read as not completed.
            Tasks.await(task, timeoutMs, TimeUnit.MILLISECONDS)
            true
        } catch (e: Exception) {
            // Timeout or failure: report false instead of throwing.
            Log.w(TAG, "Remote Config task did not complete in ${timeoutMs}ms: " +
                e.javaClass.simpleName)
            false
        }
    }

}
