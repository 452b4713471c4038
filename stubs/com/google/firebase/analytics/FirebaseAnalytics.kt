// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics; Central serves only
// 21.3.0, whose measurement service cannot run without Google Play services). Events go to the
// log only, nothing is sent, and there is no app-instance id.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAnalytics private constructor() {
    val appInstanceId: Task<String?>
        get() = Tasks.forResult(null)

    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "event $name $params")
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }
}
