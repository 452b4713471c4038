package com.lanbenix.languagepicker.extensions

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Draws the window behind the system bars, which take [color]. */
fun Activity.setEdgeToEdge(@ColorRes color: Int) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    val barColor = ContextCompat.getColor(this, color)
    window.statusBarColor = barColor
    window.navigationBarColor = barColor
}

/** Pads this view by the system bars and the display cutout, whichever is larger on each edge. */
fun View.applySystemBarsAndCutoutPadding() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}

/** Shows the app name on the splash. */
fun TextView.setAppName(name: String) {
    text = name
}
