package com.lanbenix.tormezo

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.text.Regex

/**
 * Ad-unit ids for this app.
 *
 * Reads are synchronous: the baked ids come straight out of `R.string`.
 *
 * Never read `R.string.tormezo_*` directly. Go through here, always.
 *
 * [validate] resolves every format once and reports anything missing, malformed,
 * or pointing at a different app than the manifest.
 */
object AdsConstant {

    private const val TAG = "AdsConstant"

    private const val BANNER_TEST_ID = "ca-app-pub-3940256099942544/9214589741"
    private const val INTERSTITIAL_TEST_ID = "ca-app-pub-3940256099942544/1033173712"
    private const val NATIVE_TEST_ID = "ca-app-pub-3940256099942544/2247696110"
    private const val REWARD_TEST_ID = "ca-app-pub-3940256099942544/5224354917"
    private const val APP_OPEN_TEST_ID = "ca-app-pub-3940256099942544/9257395921"
    private const val MANIFEST_APP_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID"

    @JvmField
    var isNeverShow: Boolean = false

    /**
     * AdMob ad-unit ids are 16-digit publisher / 10-digit ad-unit.
     */
    internal val UNIT_ID_PATTERN = Regex("^ca-app-pub-\\d{16}/\\d{10}$")
    /**
     * App ids use '~' between the two digit groups where ad-unit ids use '/'.
     */
    internal val APP_ID_PATTERN = Regex("^ca-app-pub-\\d{16}~\\d{10}$")

    /**
     * Test device ids.
     */
    val testDevices = mutableListOf(
        "22E705AA5D6434249E29436A89A44488",
        "1623914463AC7D698A10B3333F6BEA65",
        "CD6CF264B4A13929410F3DEEE5AB4619",
        "1F6B279531F3CC4A10D4A0DF01F81864",
    )

    /**
     * An empty value prints as "-" so it stays visible in padded output.
     */
    private fun dash(s: String): String = if (s.isEmpty()) "-" else s

    @JvmStatic
    fun getAppId(context: Context): String =
        resolve(context, AdSlot.APP_ID, fallback = null)

    @JvmStatic
    fun getOpenId(context: Context, id: OpenId): String {
        // Every OpenId maps to the single APP_OPEN slot.
        return resolve(context, AdSlot.APP_OPEN, fallback = APP_OPEN_TEST_ID)
    }

    @JvmStatic
    fun getBannerId(context: Context, id: BannerId): String {
        // The exhaustive when makes any new BannerId constant fail to compile until it is mapped
        // to a slot.
        val slot = when (id) {
            BannerId.COLLAPSIBLE_BANNER_ADMOB -> AdSlot.COLLAPSIBLE_BANNER
            BannerId.BANNER_ADMOB -> AdSlot.BANNER
        }
        return resolve(context, slot, fallback = BANNER_TEST_ID)
    }

    @JvmStatic
    fun getInterstitialId(context: Context, id: InterstitialId): String {
        val slot = when (id) {
            InterstitialId.FULL_ADMOB_SPLASH -> AdSlot.INTERSTITIAL_SPLASH
            InterstitialId.FULL_ADMOB -> AdSlot.INTERSTITIAL
        }
        return resolve(context, slot, fallback = INTERSTITIAL_TEST_ID)
    }

    @JvmStatic
    fun getNativeId(context: Context, id: NativeId): String {
        val slot = when (id) {
            NativeId.SMALL_NATIVE_ADMOB -> AdSlot.SMALL_NATIVE
            NativeId.NATIVE_ADMOB -> AdSlot.NATIVE
            NativeId.NATIVE_EXIT -> AdSlot.NATIVE_EXIT
        }
        return resolve(context, slot, fallback = NATIVE_TEST_ID)
    }

    @JvmStatic
    fun getRewardId(context: Context): String =
        resolve(context, AdSlot.REWARDED, fallback = REWARD_TEST_ID)

    /** View of the SDK's own tag, so we can compare rather than guess. */
    private fun readManifestAppId(context: Context): String = try {
        val info = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        // A missing metadata bundle or missing key yields "", which the mismatch check treats as
        // unknown.
        info.metaData?.getString(MANIFEST_APP_ID_KEY).orEmpty()
    } catch (_: Exception) {
        ""
    }

    enum class OpenId { OPEN_ADMOB }
    enum class BannerId { BANNER_ADMOB, COLLAPSIBLE_BANNER_ADMOB }

    enum class InterstitialId {
        FULL_ADMOB,
        FULL_ADMOB_SPLASH
    }

    enum class NativeId { NATIVE_ADMOB, NATIVE_EXIT, SMALL_NATIVE_ADMOB }

    /**
     * Result of [validate] - the full picture.
     */
    class ValidationResult {
        val resolved = linkedMapOf<AdSlot, String>()
        val sources = linkedMapOf<AdSlot, IdSource>()
        val empty = mutableListOf<AdSlot>()
        val malformed = mutableListOf<AdSlot>()
        var registryVersion: String = ""
        var appKey: String = ""
        var manifestAppId: String = ""
        var appIdMatchesManifest: Boolean = true

        /**
         * Empty slots do not affect isClean; only malformed ids or an app-id mismatch do.
         */
        val isClean: Boolean get() = malformed.isEmpty() && appIdMatchesManifest
    }

    enum class IdSource { TEST, OVERRIDE, BAKED, FALLBACK, EMPTY }

    /**
     * Walks every ad slot, resolves it, and reports anything that would quietly
     * break ads in production:
     * - missing      -> the format simply never loads an ad.
     * - malformed    -> the id does not match the ad-unit id pattern.
     * - app-id skew  -> the registry app id differs from the manifest one.
     *
     * Returns the findings.
     */
    @JvmStatic
    fun validate(context: Context): ValidationResult {
        val result = ValidationResult()
        // If either registry string is missing, the fields keep their "" defaults.
        try {
            result.registryVersion =
                context.getString(R.string.tormezo_ads_registry_version)
            result.appKey = context.getString(R.string.tormezo_ads_app_key)
        } catch (_: Exception) {
            // no registry strings
        }

        AdSlot.entries.forEach { slot ->
            val id = resolve(context, slot, fallback = null)
            result.resolved[slot] = id
            result.sources[slot] = sourceOf(context, slot, id)

            // Order matters: an empty id is recorded only as empty, never also as malformed, and
            // the app id is never checked against the ad-unit pattern.
            when {
                id.isEmpty() -> result.empty += slot
                slot == AdSlot.APP_ID -> if (!APP_ID_PATTERN.matches(id)) result.malformed += slot
                !UNIT_ID_PATTERN.matches(id) -> result.malformed += slot
            }
        }

        // The manifest is read once, after every slot has resolved, so APP_ID is already in
        // resolved.
        result.manifestAppId = readManifestAppId(context)
        // The SDK reads the app id from the manifest. If it diverges from the
        // registry's, ads bill to the account in the manifest.
        val propAppId = result.resolved[AdSlot.APP_ID].orEmpty()
        // A mismatch needs both ids present; if either side is empty, appIdMatchesManifest stays
        // at its default true.
        if (propAppId.isNotEmpty() && result.manifestAppId.isNotEmpty()
            && propAppId != result.manifestAppId
        ) {
            result.appIdMatchesManifest = false
        }

        report(result)
        return result
    }

    private fun report(result: ValidationResult) {
        if (!result.appIdMatchesManifest) {
            Log.e(
                TAG,
                "AdMob app id mismatch: registry says '${result.resolved[AdSlot.APP_ID]}' " +
                    "but the manifest declares '${result.manifestAppId}'. Ads will bill to the " +
                    "account in the manifest."
            )
        }
        result.malformed.forEach { slot ->
            Log.e(TAG, "Ad id for '${slot.key}' is malformed: '${result.resolved[slot]}'")
        }
        // A missing app id is logged as an error, while any other missing slot is only a warning.
        result.empty.forEach { slot ->
            if (slot == AdSlot.APP_ID) {
                Log.e(
                    TAG,
                    "No app_id - this module cannot initialize the SDK without it. " +
                        "Declare <string name=\"tormezo_admob_app_id\"> or adopt the ads-ids plugin."
                )
            } else {
                Log.w(TAG, "No ad id for '${slot.key}' - that format is disabled.")
            }
        }
        // Everything below runs only in debug builds.
        if (!AdsUtils.isDebug) return

        AdSlot.entries.forEach { slot ->
            slot.key.padEnd(20)
            result.sources[slot].toString().padEnd(10)
            dash(result.resolved[slot].orEmpty())
        }

        reportSharedUnits(result)
    }

    /**
     * Second-order risk: several formats resolving to the same ad-unit id.
     */
    private fun reportSharedUnits(result: ValidationResult) {
        // Groups slots by id, ignoring the app id and empty ids. If BANNER and COLLAPSIBLE_BANNER
        // both resolve to "X", the result is {"X": [both keys]}.
        val shared = result.resolved.entries
            .filter { it.key != AdSlot.APP_ID && it.value.isNotEmpty() }
            .groupBy({ it.value }, { it.key.key })
            .filterValues { it.size > 1 }

        shared.forEach { (id, slots) ->
            slots.joinToString(" + ")
        }
    }

    /**
     * Effective id for [slot] with the priority ladder:
     * 1. debug -> [fallback] test id (unless AdsUtils.useRealAdIdsInDebug)
     * 2. AdIdOverrides[slot]      (programmatic injection from host app)
     * 3. R.string.tormezo_*     (empty if the resource is missing)
     */
    private fun resolve(context: Context, slot: AdSlot, fallback: String?): String {
        warnIfEarly(slot)
        // A null fallback skips the debug test-id branch, so getAppId and validate always see the
        // override or baked id, even in debug builds.
        if (fallback != null && AdsUtils.isDebug && !AdsUtils.useRealAdIdsInDebug) return fallback
        // A host override wins over the baked resource, but only after the debug test-id check.
        AdIdOverrides.get(slot)?.let { return it }
        return baked(context, slot)
    }

    /**
     * EMPTY for an empty id or a failed lookup; a non-empty id with no override and an empty
     * resource counts as FALLBACK.
     */
    private fun sourceOf(context: Context, slot: AdSlot, id: String): IdSource = when {
        id.isEmpty() -> IdSource.EMPTY
        AdIdOverrides.get(slot) != null -> IdSource.OVERRIDE
        else -> try {
            if (context.getString(slot.resId).isNotEmpty()) IdSource.BAKED else IdSource.FALLBACK
        } catch (_: Exception) {
            IdSource.EMPTY
        }
    }

    /**
     * Reading an ad id before remote config has applied quietly hands back the
     * baked id. Warn once per slot, with the stack, so it is findable.
     */
    private val earlyReads = java.util.concurrent.ConcurrentHashMap.newKeySet<AdSlot>()

    private fun warnIfEarly(slot: AdSlot) {
        // Once remote ids are applied, nothing is logged.
        if (!CentralRemoteConfig.isAdIdsPending) return
        // add returns true only the first time per slot, so each slot warns at most once; the
        // concurrent set keeps that true across threads.
        if (earlyReads.add(slot)) {
            Log.w(
                TAG,
                "'${slot.key}' read before remote ad ids were applied - it resolves to the " +
                    "baked id. Read ad ids after AdsUtils.isInitialized.",
                Throwable("call site")
            )
        }
    }

    internal fun baked(context: Context, slot: AdSlot): String = try {
        context.getString(slot.resId)
    } catch (_: Exception) {
        ""  // resource missing
    }
}
