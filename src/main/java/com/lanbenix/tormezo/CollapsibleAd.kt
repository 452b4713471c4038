/*
 * Adds exactly one collapsible ad child when constructed, either a MyCollapsibleBannerView or a
 * MyCollapsibleNativeView, depending on AdsUtils.collapsibleAdType. The same attrs are passed on
 * to the child and are also read here to choose top or bottom gravity inside this frame.
 */
package com.lanbenix.tormezo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

class CollapsibleAd @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    enum class Type {
        BANNER, NATIVE
    }
    companion object {
        private const val POSITION_BOTTOM = 0 // default
        private const val POSITION_TOP = 1
    }
    init {
        // The type is read once, in init, so changing AdsUtils.collapsibleAdType later does not
        // affect a view that already exists.
        when (AdsUtils.collapsibleAdType) {
            Type.BANNER -> {
                // Only a value equal to POSITION_TOP gives Gravity.TOP. Every other value, such as
                // 0 or 5, gives Gravity.BOTTOM.
                val gravity = if (readBannerPosition(attrs) == POSITION_TOP) Gravity.TOP else Gravity.BOTTOM
                addView(
                    MyCollapsibleBannerView(context, attrs),
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity)
                )
            }
            Type.NATIVE -> {
                val gravity = if (readNativePosition(attrs) == POSITION_TOP) Gravity.TOP else Gravity.BOTTOM
                addView(
                    MyCollapsibleNativeView(context, attrs),
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity)
                )
            }
        }
    }

    /** The banner's collapsible position; [POSITION_BOTTOM] when unset or unreadable. */
    private fun readBannerPosition(attrs: AttributeSet?): Int {
        if (attrs == null) return POSITION_BOTTOM
        return try {
            // Each ad type has its own styleable, so a banner and a native view take their
            // position from different attributes.
            val array = context.obtainStyledAttributes(attrs, R.styleable.MyCollapsibleBannerView)
            val position = array.getInt(R.styleable.MyCollapsibleBannerView_amd_banner_collapsible, POSITION_BOTTOM)
            array.recycle()
            position
        } catch (e: Exception) {
            e.printStackTrace()
            POSITION_BOTTOM
        }
    }

    /**
     * Works like readBannerPosition, but reads amd_collapsibleNativePosition and falls back to
     * POSITION_BOTTOM in the same cases.
     */
    private fun readNativePosition(attrs: AttributeSet?): Int {
        if (attrs == null) return POSITION_BOTTOM
        return try {
            val array = context.obtainStyledAttributes(attrs, R.styleable.MyCollapsibleNativeView)
            val position = array.getInt(
                R.styleable.MyCollapsibleNativeView_amd_collapsibleNativePosition,
                POSITION_BOTTOM
            )
            array.recycle()
            position
        } catch (e: Exception) {
            e.printStackTrace()
            POSITION_BOTTOM
        }
    }
}
