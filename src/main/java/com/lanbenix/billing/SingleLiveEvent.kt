package com.lanbenix.billing

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Simple single-event wrapper around `LiveData` made for one-time events such as
 * UI `Snackbar` or `Toast` messages.
 *
 * Unlike plain `LiveData`, this class ensures that an event is delivered only
 * once to the first active observer. It also provides helper methods to send
 * events from main thread (`call`) and background threads (`backgroundCall`).
 */
class SingleLiveEvent<T : Any> : MutableLiveData<T?>() {
    companion object {
        private const val TAG: String = "SingleLiveEvent"
    }

    private val mPending: AtomicBoolean = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // Each observe call adds its own wrapper, but only the first wrapper to win the flag
        // delivers.
        if (hasActiveObservers()) {
            Log.w(
                TAG,
                "Multiple observers registered but only one will be notified of changes.",
            )
        }
        // Observe the internal MutableLiveData
        super.observe(
            owner,
            Observer { t: T? ->
                if (mPending.compareAndSet(true, false)) {
                    // compareAndSet clears the flag on delivery, so an event reaches one observer
                    // once, and it is not replayed on re-subscription.
                    observer.onChanged(t)
                }
            },
        )
    }

    @MainThread
    override fun setValue(value: T?) {
        mPending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        // The flag is set at once on the calling thread, before the value reaches the main thread.
        mPending.set(true)
        super.postValue(value)
    }

    @MainThread
    fun call() {
        this.value = null
    }

    fun backgroundCall() {
        this.postValue(null)
    }
}
