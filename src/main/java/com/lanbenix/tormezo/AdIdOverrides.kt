package com.lanbenix.tormezo

import java.util.concurrent.ConcurrentHashMap

/**
 * Ad ids that replace the baked ones for this run; [AdsConstant] reads them before R.string.
 */
object AdIdOverrides {

    enum class Source { REMOTE_CONFIG }

    private val ids = ConcurrentHashMap<AdSlot, String>()

    @Volatile
    var source: Source? = null
        private set

    @Volatile
    var version: String = ""
        private set

    fun get(slot: AdSlot): String? = ids[slot]

    /** Replaces every override with [values]; a slot absent from it goes back to its baked id. */
    @Synchronized
    fun apply(values: Map<AdSlot, String>, source: Source, version: String) {
        ids.clear()
        ids.putAll(values)
        this.source = source
        this.version = version
    }
}
