package com.lanbenix.billing.sharepref

import android.content.Context

/**
 * The billing library's own preferences: the time the sale offer was anchored at and the pro flag.
 */
object BillingPreferenceUtil {
    private const val PREF_NAME = "bl_billing_pref"
    private const val KEY_INSTALL_TIME = "install_time"
    private const val KEY_PRO = "is_pro"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getInstallTime(context: Context): Long = prefs(context).getLong(KEY_INSTALL_TIME, 0L)

    @JvmStatic
    fun setInstallTime(context: Context, time: Long) {
        prefs(context).edit().putLong(KEY_INSTALL_TIME, time).apply()
    }

    @JvmStatic
    fun setPro(context: Context, isPro: Boolean) {
        prefs(context).edit().putBoolean(KEY_PRO, isPro).apply()
    }
}
