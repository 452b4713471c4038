/*
 * Draws a moving highlight band over a frame's children while a repeating animator runs from 0 to
 * 1. Each animation frame invalidates the view, and dispatchDraw paints the band after the
 * children so it lies on top. shimmerVisible and the animator's state together decide whether the
 * band shows. Detaching pauses the animator and reattaching resumes it.
 */
package com.lanbenix.tormezo.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lanbenix.tormezo.R

/**
 * A frame whose children get a light band sweeping left to right while the shimmer runs.
 * Attributes: `bl_shimmer_auto_start`, `bl_shimmer_duration` (ms), `bl_shimmer_highlight_color`.
 */
class ShimmerFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val animator = ValueAnimator.ofFloat(0f, 1f)
    private var highlightColor = 0x66FFFFFF
    private var shimmerVisible = true
    private var resumeOnAttach = false

    init {
        setWillNotDraw(false)
        var autoStart = true
        var duration = 1000L
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.BL_ShimmerFrameLayout)
            autoStart = array.getBoolean(R.styleable.BL_ShimmerFrameLayout_bl_shimmer_auto_start, true)
            duration = array.getInt(R.styleable.BL_ShimmerFrameLayout_bl_shimmer_duration, 1000).toLong()
            highlightColor = array.getColor(R.styleable.BL_ShimmerFrameLayout_bl_shimmer_highlight_color, highlightColor)
            array.recycle()
        }
        animator.duration = duration
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { invalidate() }
        if (autoStart) startShimmer()
    }

    fun startShimmer() {
        shimmerVisible = true
        if (!animator.isStarted) animator.start()
    }

    /**
     * Cancelling leaves shimmerVisible set but the animator stopped, so the redraw shows no band
     * until startShimmer.
     */
    fun stopShimmer() {
        animator.cancel()
        invalidate()
    }

    /** Stops the sweep and removes the band. */
    fun hideShimmer() {
        shimmerVisible = false
        stopShimmer()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!shimmerVisible || !animator.isRunning || width == 0) return
        val band = width / 3f
        // The band travels from fully off the left edge to fully off the right. For width 300 the
        // band is 100 wide, and x goes from -100 at 0 to 300 at 1.
        val x = -band + (width + band) * (animator.animatedValue as Float)
        paint.shader = LinearGradient(
            x, 0f, x + band, 0f,
            intArrayOf(Color.TRANSPARENT, highlightColor, Color.TRANSPARENT), null, Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach && !animator.isStarted) animator.start()
        resumeOnAttach = false
    }

    override fun onDetachedFromWindow() {
        // Remembers whether the sweep was running, so reattaching resumes it while a stopped
        // shimmer stays stopped.
        resumeOnAttach = animator.isStarted
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
