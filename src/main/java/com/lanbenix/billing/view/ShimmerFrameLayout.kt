package com.lanbenix.billing.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame the purchase button sits in. Its layouts and bindings only place it; nothing starts a
 * shimmer, so it draws as a plain FrameLayout.
 */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
