/*
 * Builds and starts intents for two actions: opening an email composer with a prefilled body and
 * optional subject, and opening an app's store listing. Each method starts an activity from the
 * caller's context and keeps no state.
 */
package com.lanbenix.ratemodule

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

object CommonUtils {
    fun feedBack(context: Context) {
        val email = context.getString(R.string.email_address)
        var emailUrl = "mailto:$email"
        val bodyText = context.getString(R.string.write_problems_suggestions)
        // Uri.encode escapes spaces and reserved characters so the body text can sit in the mailto
        // query string.
        emailUrl += "?body=" + Uri.encode(bodyText)

        // The app label is optional; if loading it throws, appName stays empty and no subject is
        // added.
        var appName = ""; try {
            appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        } catch (ignored: Exception) {
        }

        if (!TextUtils.isEmpty(appName)) {

            // Joined with & because the body has already opened the query with ?.
            emailUrl += "&subject=" + Uri.encode(appName)
        }

        // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        val uri = Uri.parse(emailUrl)
        emailIntent.data = uri

        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_email)))
    }

    fun rateApp(context: Context, appId: String) {
        //if user not set appId of app, just return
        if (appId.isEmpty()) return

        val uri = Uri.parse("market://details?id=$appId")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // If the Play Store app is absent, startActivity throws ActivityNotFoundException and the
        // web listing below is opened instead.
        goToMarket.setPackage("com.android.vending")
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            context.startActivity(goToMarket)
        } catch (nfe: ActivityNotFoundException) {
            val uri2 = Uri.parse("http://play.google.com/store/apps/details?id=$appId")
            // This second startActivity is not caught, so an exception here reaches the caller.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri2))
        }
    }
}
