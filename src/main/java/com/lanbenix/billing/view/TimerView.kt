/*
 * Shows a countdown in eight digit cells inflated from bl_timer_view. startTimer runs one
 * coroutine in the caller's scope that redraws the cells through show once a second and reports
 * each step.
 */
package com.lanbenix.billing.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.lanbenix.billing.R
import com.lanbenix.billing.ext.milliSecondsToCountDown
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The discount dialog's countdown: two digit cells each for days, hours, minutes and seconds.
 */
class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val digits: List<TextView>
    private val labels: List<TextView>
    private var job: Job? = null

    init {
        orientation = HORIZONTAL
        // Attaches the layout's views to this LinearLayout, so the findViewById calls below find
        // them; a missing id fails here through !!.
        LayoutInflater.from(context).inflate(R.layout.bl_timer_view, this, true)
        digits = listOf(
            R.id.tvDay1, R.id.tvDay2, R.id.tvHr1, R.id.tvHr2,
            R.id.tvMin1, R.id.tvMin2, R.id.tvSec1, R.id.tvSec2
        ).map { findViewById<TextView>(it)!! }
        labels = listOf(
            R.id.tvDayTitle, R.id.tvHourTitle, R.id.tvMinTitle, R.id.tvSecTitle,
            R.id.tvSeparatorDay, R.id.tvSeparatorHr, R.id.tvSeparatorMin
        ).map { findViewById<TextView>(it)!! }
    }

    fun setCellBackground(@DrawableRes resId: Int) {
        digits.forEach { it.setBackgroundResource(resId) }
    }

    fun setCellTextColor(@ColorInt mainColor: Int, @ColorInt secondaryColor: Int) {
        digits.forEach { it.setTextColor(mainColor) }
        labels.forEach { it.setTextColor(secondaryColor) }
    }

    /**
     * Counts [duration] milliseconds down in whole seconds, showing each step and calling [onTick]
     * with the time left; at zero it calls [onTimeFinish].
     */
    fun startTimer(
        duration: Long,
        lifecycleScope: CoroutineScope,
        onTimeFinish: () -> Unit,
        onTick: (Long) -> Unit
    ) {
        // Only one countdown runs at a time; cancelling stops the old one at its next delay,
        // before its show(0) and onTimeFinish.
        job?.cancel()
        job = lifecycleScope.launch {
            var left = duration
            while (isActive && left > 0) {
                show(left)
                onTick(left)
                // The last wait is only the remainder: 2500 ms shows 02, 01 and 00 seconds with
                // waits of 1000, 1000 and 500 ms; zero or less finishes at once.
                delay(minOf(left, 1000L))
                left -= 1000L
            }
            show(0)
            onTimeFinish()
        }
    }

    private fun show(milliseconds: Long) {
        // Each part is capped at 99 so the text is always eight characters, one per cell: 93784000
        // ms gives 01020304.
        val text = milliSecondsToCountDown(milliseconds).joinToString("") { "%02d".format(it.coerceAtMost(99)) }
        digits.forEachIndexed { i, tv -> tv.text = text[i].toString() }
    }
}
