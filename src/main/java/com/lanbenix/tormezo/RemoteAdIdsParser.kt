package com.lanbenix.tormezo

import org.json.JSONObject

/**
 * Parses + validates a remote ad-id payload. Every value is format- and
 * account-checked; slots missing from the result fall back to the baked-in
 * ids.
 */
internal object RemoteAdIdsParser {

    private const val FIELD_VERSION = "version"
    private const val FIELD_ENABLED = "enabled"
    private const val FIELD_PACKAGE = "package"
    private val META_FIELDS = setOf(FIELD_VERSION, FIELD_ENABLED, FIELD_PACKAGE)

    /**
     * Group 1 is the 16-digit publisher id. The separator is '~' for app ids and '/' for unit ids.
     * "ca-app-pub-1234567890123456/0987654321" gives "1234567890123456".
     */
    private val PUBLISHER = Regex("""^ca-app-pub-(\d{16})[~/]\d{10}$""")

    /** Build suffixes stripped to recover the base (Play) package name. */
    private val STRIPPABLE_SUFFIXES = listOf(".debug", ".dev", ".staging", ".internal")

    class Result(
        /** Validated overrides only; absent slots use the baked defaults. */
        val values: Map<AdSlot, String>,
        val version: String,
        /** Non-null → the whole payload was rejected (reason for logs). */
        val rejectedReason: String?,
        /** Human-readable list of entries that were dropped, empty if clean. */
        val dropped: List<String>,
    )

    /** Package name with a debug-build suffix removed. */
    fun basePackage(packageName: String): String =
        STRIPPABLE_SUFFIXES.firstOrNull { packageName.endsWith(it) }
            ?.let { packageName.removeSuffix(it) }
            ?: packageName

    /**
     * @param json     the raw remote payload
     * @param baked    baked-in defaults keyed by slot — the account
     *                 reference for the cross-account check
     * @param basePackage current package name with debug suffixes stripped;
     *                 a payload for a different package is rejected
     */
    fun parse(json: String, baked: Map<AdSlot, String>, basePackage: String): Result {
        val root = try {
            JSONObject(json)
        } catch (e: Exception) {
            // Any parse failure rejects with an empty version.
            return rejected("", "not a JSON object")
        }
        val version = root.optString(FIELD_VERSION)

        // An absent "enabled" counts as true.
        if (!root.optBoolean(FIELD_ENABLED, true)) {
            return rejected(version, "disabled by payload")
        }
        val payloadPackage = root.optString(FIELD_PACKAGE)
        // A missing or empty package field accepts the payload for any package.
        if (payloadPackage.isNotEmpty() && payloadPackage != basePackage) {
            return rejected(version, "payload is for package '$payloadPackage'")
        }

        val values = mutableMapOf<AdSlot, String>()
        val dropped = mutableListOf<String>()
        for (key in root.keys()) {
            if (key in META_FIELDS) continue
            val slot = AdSlot.fromKey(key)
            // JSON null, numbers and objects fail the cast and are dropped as not a string.
            val raw = root.opt(key) as? String
            val stringValue = raw?.trim()
            when {
                slot == null -> dropped += "$key (unknown slot)"
                stringValue == null -> dropped += "$key (not a string)"
                // An empty or blank value is neither dropped nor stored, so the baked id stays.
                stringValue.isEmpty() -> {} // explicit fallback to baked default
                !isWellFormed(slot, stringValue) -> dropped += "$key (malformed '$stringValue')"
                else -> values[slot] = stringValue
            }
        }

        // Runs only on entries that passed the format check. A mismatch discards every value,
        // including valid ones.
        accountMismatch(values, baked)?.let { reason ->
            return rejected(version, reason)
        }
        return Result(values, version, rejectedReason = null, dropped = dropped)
    }

    private fun isWellFormed(slot: AdSlot, value: String): Boolean =
        if (slot == AdSlot.APP_ID) AdsConstant.APP_ID_PATTERN.matches(value)
        else AdsConstant.UNIT_ID_PATTERN.matches(value)

    /** AdMob account (publisher) id embedded in an ad id, or null if malformed. */
    private fun publisherOf(value: String): String? =
        PUBLISHER.find(value)?.groupValues?.get(1)

    /**
     * A payload is rejected whole when any ad unit does not belong to the
     * AdMob account of its app_id.
     */
    private fun accountMismatch(
        remote: Map<AdSlot, String>,
        baked: Map<AdSlot, String>,
    ): String? {
        // With no overrides, baked ids are never cross-checked.
        if (remote.isEmpty()) return null
        // With a remote app_id every slot is checked (remote or baked unit);
        // without it only the remote units are checked against the baked app_id.
        val appId = remote[AdSlot.APP_ID] ?: baked[AdSlot.APP_ID] ?: ""
        // The "" fallback never matches PUBLISHER, so a missing app_id rejects the payload.
        val appPublisher = publisherOf(appId)
            ?: return "no valid app_id to check the ad units against"
        for (slot in AdSlot.entries) {
            if (slot == AdSlot.APP_ID) continue
            if (slot !in remote && AdSlot.APP_ID !in remote) continue
            val unit = remote[slot] ?: baked[slot].orEmpty()
            if (unit.isEmpty()) continue
            // A baked unit with a malformed format yields null, which also counts as a mismatch.
            val unitPublisher = publisherOf(unit)
            if (unitPublisher != appPublisher) {
                val origin = if (slot in remote) "remote" else "baked"
                return "${slot.key} ($origin $unit) is not in the AdMob account of app_id $appId"
            }
        }
        return null
    }

    private fun rejected(version: String, reason: String) =
        Result(
            values = emptyMap(),
            version = version,
            rejectedReason = reason,
            dropped = emptyList(),
        )
}
