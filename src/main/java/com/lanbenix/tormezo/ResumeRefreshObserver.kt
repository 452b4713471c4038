/*
 * Runs a callback each time the view's lifecycle owner resumes; attach registers with that owner
 * and detach unregisters it.
 */
package com.lanbenix.tormezo

import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

internal class ResumeRefreshObserver(private val view: View, private val onResume: () -> Unit) :
    DefaultLifecycleObserver {

    private var owner: LifecycleOwner? = null

    fun attach() {
        if (owner != null) return
        // If no owner is found yet, owner stays null, so a later attach can retry.
        owner = view.findViewTreeLifecycleOwner()?.also { it.lifecycle.addObserver(this) }
    }

    fun detach() {
        owner?.lifecycle?.removeObserver(this)
        owner = null
    }

    override fun onResume(owner: LifecycleOwner) = onResume.invoke()
}
