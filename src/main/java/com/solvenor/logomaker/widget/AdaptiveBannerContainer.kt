package com.solvenor.logomaker.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lanbenix.tormezo.MyBannerView
import com.lanbenix.tormezo.MyCollapsibleBannerView
import com.solvenor.logomaker.R
import kotlin.math.abs

/**
 * [FrameLayout] host for a [MyBannerView] or, when collapsible, a [MyCollapsibleBannerView].
 *
 * - Adds the banner view to itself on creation.
 * - Re-creates the inner view when the display width changes by more than 10%
 *   so the ad loads against the new width.
 * - When the host lifecycle is not resumed, defers the reload to the next ON_RESUME.
 *
 * Width changes are detected in [onSizeChanged] and trigger through a 1s debounce.
 */
class AdaptiveBannerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val collapsible: Boolean

    private var loadedWidthPx: Int = 0
    private var pendingReload = false
    private var observedLifecycle: Lifecycle? = null

    private val reloadRunnable = Runnable { reloadIfNeeded() }

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && pendingReload) {
            reloadIfNeeded()
        }
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveBannerContainer)
        collapsible = ta.getBoolean(R.styleable.AdaptiveBannerContainer_collapsible, false)
        ta.recycle()

        addBanner()
    }

    private fun addBanner() {
        val v: FrameLayout = if (collapsible) MyCollapsibleBannerView(context) else MyBannerView(context)
        addView(v, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        loadedWidthPx = resources.displayMetrics.widthPixels
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observedLifecycle = lifecycleOwner()?.lifecycle?.also {
            it.addObserver(lifecycleObserver)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(reloadRunnable)
        observedLifecycle?.removeObserver(lifecycleObserver)
        observedLifecycle = null
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skips the first layout (old width 0) and a collapse to zero, since the initial banner
        // already took the display width.
        if (w <= 0 || oldw <= 0) return
        // Restarting the delay merges a burst of size changes into one check 1s after the last.
        removeCallbacks(reloadRunnable)
        postDelayed(reloadRunnable, RELOAD_DEBOUNCE_MS)
    }

    private fun lifecycleOwner(): LifecycleOwner? {
        var ctx: Context? = context
        // Walks the wrapper chain so a LifecycleOwner wrapped in another context is still found.
        while (ctx is ContextWrapper) {
            if (ctx is LifecycleOwner) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    private fun reloadIfNeeded() {
        if (!isAttachedToWindow) return
        // Compares display width, not this view's size, matching what addBanner records.
        val newWidth = resources.displayMetrics.widthPixels
        val width = loadedWidthPx
        // Reload only past a 10% change. With 1080 px loaded, the new width must be below 972 or
        // above 1188. Otherwise any deferred reload is dropped.
        if (width <= 0 || abs(newWidth - width) <= width * WIDTH_CHANGE_THRESHOLD) {
            pendingReload = false
            return
        }
        // This is false only when a lifecycle is observed and below RESUMED. With no lifecycle
        // owner the rebuild runs at once.
        val paused = observedLifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == false
        if (paused) {
            pendingReload = true
            return
        }
        pendingReload = false
        // Drop the old inner banner and rebuild at the new width.
        removeAllViews()
        addBanner()
    }

    private companion object {
        const val RELOAD_DEBOUNCE_MS = 1_000L
        const val WIDTH_CHANGE_THRESHOLD = 0.10f
    }
}
