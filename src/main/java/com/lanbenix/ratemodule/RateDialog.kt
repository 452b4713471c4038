/*
 * Builds and shows a two-step rating dialog from rmd_dialog_rate. The first step offers three
 * answers; tapping one hides it and shows the second step, whose message and single button depend
 * on whether the answer counted as liked. That button then either opens rating through
 * CommonUtils.rateApp and calls onRated, or opens feedback.
 */
package com.lanbenix.ratemodule

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

/**
 * Asks how the user likes the app. A good or excellent answer leads to the store page and then
 * [onRated]; a bad one offers to write to the developer instead.
 */
class RateDialog private constructor(
    private val activity: Activity,
    private val appId: String,
    private val onRated: () -> Unit
) {
    companion object {
        fun with(activity: Activity, appId: String, onRated: () -> Unit): RateDialog =
            RateDialog(activity, appId, onRated)
    }

    fun showDialog() {
        // A dialog cannot be shown on a finishing or destroyed activity, so nothing happens then.
        if (activity.isFinishing || activity.isDestroyed) return
        val view = LayoutInflater.from(activity).inflate(R.layout.rmd_dialog_rate, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        // Clears the window's default background so only the inflated layout's own shape shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val first = view.findViewById<View>(R.id.content_first)!!
        val second = view.findViewById<View>(R.id.content_second)!!
        val message = view.findViewById<TextView>(R.id.tvMessage)!!
        val give = view.findViewById<View>(R.id.btnGive)!!
        val send = view.findViewById<View>(R.id.btnSend)!!

        fun answer(liked: Boolean) {
            first.visibility = View.GONE
            second.visibility = View.VISIBLE
            message.setText(if (liked) R.string.please_give else R.string.dont_worry)
            give.visibility = if (liked) View.VISIBLE else View.GONE
            send.visibility = if (liked) View.GONE else View.VISIBLE
        }
        // Bad counts as not liked, good and excellent as liked; each label gets its icon and the
        // same answer handler.
        listOf(
            Triple(R.id.tvBad, R.drawable.rmd_ic_bad, false),
            Triple(R.id.tvGood, R.drawable.rmd_ic_good, true),
            Triple(R.id.tvExcellent, R.drawable.rmd_ic_excellent, true)
        ).forEach { (id, icon, liked) ->
            view.findViewById<AppCompatTextView>(id)!!.apply {
                loadTopDrawable(activity, icon)
                setOnClickListener { answer(liked) }
            }
        }
        give.setOnClickListener {
            dialog.dismiss()
            CommonUtils.rateApp(activity, appId)
            // onRated runs after the dialog is dismissed and rating is opened; the feedback path
            // never calls it.
            onRated()
        }
        send.setOnClickListener {
            dialog.dismiss()
            CommonUtils.feedBack(activity)
        }
        dialog.show()
    }
}
