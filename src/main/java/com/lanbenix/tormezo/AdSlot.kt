package com.lanbenix.tormezo

import androidx.annotation.StringRes

/**
 * One ad format of the app: [key] names it in a remote ad-id payload, [resId] holds its baked id.
 */
enum class AdSlot(val key: String, @StringRes val resId: Int) {
    APP_ID("app_id", R.string.tormezo_admob_app_id),
    APP_OPEN("app_open", R.string.open_admob),
    BANNER("banner", R.string.banner_admob),
    COLLAPSIBLE_BANNER("collapsible_banner", R.string.collapsible_banner_admob),
    INTERSTITIAL("interstitial", R.string.full_admob),
    INTERSTITIAL_SPLASH("interstitial_splash", R.string.full_admob_splash),
    NATIVE("native", R.string.native_admob),
    SMALL_NATIVE("small_native", R.string.small_native_admob),
    NATIVE_EXIT("native_exit", R.string.native_exit),
    REWARDED("rewarded", R.string.reward_admob);

    companion object {
        fun fromKey(key: String): AdSlot? = entries.firstOrNull { it.key == key }
    }
}
