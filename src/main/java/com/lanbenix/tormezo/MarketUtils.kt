package com.lanbenix.tormezo

import android.content.Context
import android.os.Build
import android.util.Log

/**
 * Tells the host which store installed the app (its package name, "" when unknown, e.g. a
 * side-loaded build) and when the app was first installed (epoch ms, 0 when unknown).
 */
object MarketUtils {

    fun init(context: Context, callback: (String, Long) -> Unit) {
        val pm = context.packageManager
        val pkg = context.packageName
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(pkg).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(pkg)
            }
        } catch (e: Exception) {
            Log.w("MarketUtils", "Installer unknown", e)
            null
        }
        val firstInstall = try {
            pm.getPackageInfo(pkg, 0).firstInstallTime
        } catch (e: Exception) {
            0L
        }
        callback(installer.orEmpty(), firstInstall)
    }
}
