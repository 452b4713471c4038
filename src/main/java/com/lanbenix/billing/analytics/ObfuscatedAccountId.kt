package com.lanbenix.billing.analytics

import android.content.Context
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Caches the Firebase Analytics `appInstanceId` in memory so it can be read
 * synchronously, e.g. when starting a purchase flow.
 *
 * Call [prefetch] before triggering purchases so the cached id is ready.
 */
object ObfuscatedAccountId {
    private const val TAG = "ObfuscatedAccountId"

    @Volatile
    private var appInstanceId: String? = null

    @Volatile
    private var requestInFlight: Boolean = false

    /**
     * The cached `appInstanceId`, or null if not yet resolved.
     */
    val cached: String?
        get() = appInstanceId

    /**
     * Reads the `appInstanceId` into the in-memory cache.
     *
     * Safe to call multiple times — it's a no-op if a fetch is already in-flight or completed.
     *
     * @param context any Android [Context]; the application context will be used internally.
     */
    fun prefetch(context: Context) {
        // The unlocked check avoids the lock once the id is cached or a request is running.
        if (appInstanceId != null || requestInFlight) return
        synchronized(this) {
            // The re-check under the lock lets only one caller start the request.
            if (appInstanceId != null || requestInFlight) return
            requestInFlight = true
        }

        try {
            FirebaseAnalytics
                .getInstance(context.applicationContext)
                .appInstanceId
                .addOnCompleteListener { task ->
                    requestInFlight = false
                    // A blank or failed result is stored as null, and the flag is already cleared,
                    // so a later prefetch can retry.
                    appInstanceId =
                        if (task.isSuccessful && !task.result.isNullOrBlank()) task.result else null
                    if (appInstanceId == null) {
                        Log.w(
                            TAG,
                            "appInstanceId unavailable; purchases go out untagged",
                            task.exception,
                        )
                    }
                }
        } catch (e: Exception) {
            // Clearing the flag after a thrown error allows a retry once Firebase is ready.
            requestInFlight = false
            Log.w(TAG, "Could not read appInstanceId; Firebase Analytics may not be initialized", e)
        }
    }
}
