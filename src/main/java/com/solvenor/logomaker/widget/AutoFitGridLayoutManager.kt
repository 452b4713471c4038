/*
 * Sets the grid's column count from the RecyclerView's usable width on each layout pass, keeping
 * baseSpan under COMPACT_WIDTH_DP and otherwise fitting one column per columnWidthDp.
 */
package com.solvenor.logomaker.widget

import android.content.Context
import android.content.res.Resources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.ranges.coerceIn

class AutoFitGridLayoutManager(
    context: Context,
    private val baseSpan: Int,
    private val columnWidthDp: Int,
    private val maxSpan: Int
) : GridLayoutManager(context, baseSpan) {

    private val res: Resources = context.resources

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        val avail = width - paddingLeft - paddingRight
        // With no usable width yet, the current span count is kept.
        if (avail > 0) {
            val desired = run {
                val wDp = avail / res.displayMetrics.density
                // Example: 900dp wide with 200dp columns gives 4, then clamped between baseSpan
                // and maxSpan.
                if (wDp < COMPACT_WIDTH_DP) baseSpan
                else (wDp / columnWidthDp).toInt().coerceIn(baseSpan, maxSpan)
            }
            if (desired != spanCount) spanCount = desired
        }
        super.onLayoutChildren(recycler, state)
    }

    private companion object {
        const val COMPACT_WIDTH_DP = 480
    }
}
