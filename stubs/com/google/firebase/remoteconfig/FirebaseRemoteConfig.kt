// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which Maven Central
// does not serve. There is no Remote Config server: a fetch fails, and every read answers the
// defaults the instance was given (or Firebase's static defaults: false, "", 0).
package com.google.firebase.remoteconfig

import android.content.Context
import android.util.Log
import androidx.annotation.XmlRes
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
import java.io.IOException

class FirebaseRemoteConfigSettings private constructor(
    val minimumFetchIntervalInSeconds: Long,
    val fetchTimeoutInSeconds: Long,
) {
    class Builder {
        private var minimumFetchInterval = 43_200L
        private var fetchTimeout = 60L
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { minimumFetchInterval = seconds }
        fun setFetchTimeoutInSeconds(seconds: Long) = apply { fetchTimeout = seconds }
        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval, fetchTimeout)
    }
}

class CustomSignals private constructor(val signals: Map<String, String>) {
    class Builder {
        private val signals = HashMap<String, String>()
        fun put(key: String, value: String) = apply { signals[key] = value }
        fun build() = CustomSignals(signals)
    }
}

class FirebaseRemoteConfig private constructor(private val context: Context?) {
    private val defaults = HashMap<String, String>()
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    private var customSignals: CustomSignals? = null

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setCustomSignals(signals: CustomSignals): Task<Void?> {
        customSignals = signals
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this.defaults) { defaults.forEach { (k, v) -> this.defaults[k] = v.toString() } }
        return Tasks.forResult(null)
    }

    /** Reads a `<defaultsMap><entry><key/><value/></entry>...` resource. */
    fun setDefaultsAsync(@XmlRes resourceId: Int): Task<Void?> {
        // The instance from the no-argument getInstance has no context, so XML defaults fail
        // there, whereas Firebase reads them on any instance.
        val res = context?.resources ?: return Tasks.forException(IllegalStateException("no context"))
        val read = HashMap<String, String>()
        res.getXml(resourceId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) read[key!!] = value ?: ""
                        if (parser.name == "entry") { key = null; value = null }
                        tag = null
                    }
                }
            }
        }
        synchronized(defaults) { defaults.putAll(read) }
        return Tasks.forResult(null)
    }

    fun fetch(): Task<Void?> {
        Log.i(TAG, "No Remote Config server here; keeping the defaults")
        // Every fetch fails here; Firebase fetches values from its server and fails only on errors
        // or throttling.
        return Tasks.forException(IOException("Remote Config server unavailable"))
    }

    /** Nothing was fetched, so nothing new is activated. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    /**
     * Ends successfully with false despite the failed fetch, since continueWithTask runs on
     * failure too; Firebase's version fails when its fetch fails.
     */
    fun fetchAndActivate(): Task<Boolean> = fetch().continueWithTask { activate() }

    fun ensureInitialized(): Task<Void?> = Tasks.forResult(null)

    fun getString(key: String): String = synchronized(defaults) { defaults[key] } ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in TRUE_VALUES

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    companion object {
        private const val TAG = "FirebaseRemoteConfig"
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val instances = HashMap<String, FirebaseRemoteConfig>()

        /** The instance of the app's default Firebase project. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            synchronized(instances) { instances.getOrPut("[DEFAULT]") { FirebaseRemoteConfig(null) } }

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig =
            synchronized(instances) { instances.getOrPut(app.name) { FirebaseRemoteConfig(app.applicationContext) } }
    }
}
