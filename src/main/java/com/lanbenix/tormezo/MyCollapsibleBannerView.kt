package com.lanbenix.tormezo

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet

/**
 * A banner that opens large and collapses to a strip; `app:amd_banner_collapsible` (bottom or top)
 * names the edge it collapses to.
 */
class MyCollapsibleBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MyBannerView(context, attrs, AdsConstant.BannerId.COLLAPSIBLE_BANNER_ADMOB) {

    override fun requestExtras(): Bundle {
        var top = false
        // Read from the base's attrs: the request is built while the base class is constructed.
        viewAttrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.MyCollapsibleBannerView)
            top = array.getInt(R.styleable.MyCollapsibleBannerView_amd_banner_collapsible, 0) == 1
            array.recycle()
        }
        return Bundle().apply { putString("collapsible", if (top) "top" else "bottom") }
    }
}
