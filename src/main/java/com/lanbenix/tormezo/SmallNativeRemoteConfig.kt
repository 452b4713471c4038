package com.lanbenix.tormezo

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Which layout the small native slot uses. Remote Config key [KEY_LAYOUT] names a [Variant]; the
 * last applied choice is kept, so the next start uses it before the config arrives.
 */
object SmallNativeRemoteConfig {

    private const val TAG = "SmallNativeRemoteConfig"
    private const val PREFS = "amd_small_native_config"
    const val KEY_LAYOUT = "small_native_layout"

    /** Views declared at least this tall (dp) get a variant with a MediaView. */
    private const val MEDIA_MIN_HEIGHT_DP = 150

    enum class Variant(
        val hasMediaView: Boolean,
        @LayoutRes val wrapperLayoutRes: Int,
        @LayoutRes val templateLayoutRes: Int,
        val showCtaShimmer: Boolean,
    ) {
        REGULAR(false, R.layout.amd_layout_my_small_native, R.layout.amd_small_template_view, false),
        L1B(false, R.layout.amd_layout_my_small_native, R.layout.amd_small_template_view_l1b, true),
        L1B_2(false, R.layout.amd_layout_my_small_native_2, R.layout.amd_small_template_view_l1b_2, true),
        L2B(true, R.layout.amd_layout_my_small_native_2, R.layout.amd_small_template_view_l2b, false),
    }

    @Volatile
    var currentVariant: Variant = Variant.REGULAR
        private set

    /** Loads the choice applied last time. */
    fun fetch(context: Context, isDebug: Boolean) {
        val saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAYOUT, null)
        currentVariant = parse(saved) ?: Variant.REGULAR
        if (isDebug) Log.d(TAG, "small native layout: $currentVariant")
    }

    fun applyFrom(context: Context, config: FirebaseRemoteConfig) {
        val value = config.getString(KEY_LAYOUT)
        val variant = parse(value) ?: return
        currentVariant = variant
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LAYOUT, value).apply()
    }

    /**
     * A wrap-content (or unknown) height gets [currentVariant]; a declared height picks a variant
     * with a MediaView only when it has room for one.
     */
    fun variantForHeightPx(heightPx: Int, density: Float): Variant {
        if (heightPx == ViewGroup.LayoutParams.WRAP_CONTENT || heightPx == ViewGroup.LayoutParams.MATCH_PARENT) {
            return currentVariant
        }
        val tall = heightPx / density >= MEDIA_MIN_HEIGHT_DP
        return when {
            tall == currentVariant.hasMediaView -> currentVariant
            tall -> Variant.L2B
            else -> Variant.REGULAR
        }
    }

    private fun parse(value: String?): Variant? =
        Variant.entries.firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) }
}
