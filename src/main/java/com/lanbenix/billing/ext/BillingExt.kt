package com.lanbenix.billing.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.R

/** Where the terms and the privacy policy are read: placeholders, like the app's other store links. */
const val TERMS_URL = "https://YOUR_WEBSITE/terms"
const val PRIVACY_URL = "https://YOUR_WEBSITE/privacy"

/**
 * ISO-8601 period ("P3D", "P1W", "P1M", "P1Y", or combined) to days; null or blank gives 0.
 */
fun String?.billingPeriodDays(): Int {
    if (this.isNullOrBlank()) return 0
    return Regex("(\\d+)([YMWD])").findAll(this).sumOf { match ->
        val n = match.groupValues[1].toInt()
        when (match.groupValues[2]) {
            "Y" -> n * 365
            "M" -> n * 30
            "W" -> n * 7
            else -> n
        }
    }
}

/** Milliseconds left until this epoch-ms end time; zero or less once it has passed. */
fun Long.calculateCountdown(): Long = calculateCountdown(this)

private fun ProductDetails.paidPhases(): List<ProductDetails.PricingPhase> =
    subscriptionOfferDetails.orEmpty().flatMap { it.pricingPhases.pricingPhaseList }
        .filter { it.priceAmountMicros > 0 }

/** The (price in micros, ISO currency code) of the product, the lowest paid phase for a subscription. */
fun ProductDetails.getPriceLong(): Pair<Long, String>? {
    if (productType == BillingClient.ProductType.INAPP) {
        return oneTimePurchaseOfferDetails?.let { it.priceAmountMicros to it.priceCurrencyCode }
    }
    return paidPhases().minByOrNull { it.priceAmountMicros }?.let { it.priceAmountMicros to it.priceCurrencyCode }
}

/** The formatted price of the product, the lowest paid phase for a subscription; "" when none. */
fun ProductDetails.getPriceText(): String {
    if (productType == BillingClient.ProductType.INAPP) {
        return oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    }
    return paidPhases().minByOrNull { it.priceAmountMicros }?.formattedPrice ?: ""
}

/** Days of the first free phase among the offers; 0 when there is none. */
fun ProductDetails.getFreeTrialDays(): Int =
    subscriptionOfferDetails.orEmpty().flatMap { it.pricingPhases.pricingPhaseList }
        .firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod.billingPeriodDays()

/** (lowest, highest) formatted paid price across all offers; "Unavailable" when there is none. */
fun ProductDetails.getLowestAndHighestNonTrialProductPrice(): Pair<String, String> {
    val phases = paidPhases()
    val lowest = phases.minByOrNull { it.priceAmountMicros }?.formattedPrice ?: "Unavailable"
    val highest = phases.maxByOrNull { it.priceAmountMicros }?.formattedPrice ?: "Unavailable"
    return lowest to highest
}

private fun Context.openLink(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.can_t_open_this_page, Toast.LENGTH_SHORT).show()
    }
}

fun Context.openTermsLink() = openLink(TERMS_URL)

fun Context.openPrivacyLink() = openLink(PRIVACY_URL)

fun View.setVerticalBias(bias: Float) {
    val lp = layoutParams as? ConstraintLayout.LayoutParams ?: return
    lp.verticalBias = bias
    layoutParams = lp
}

fun View.setDimensionRatio(ratio: Pair<Int, Int>) {
    val lp = layoutParams as? ConstraintLayout.LayoutParams ?: return
    lp.dimensionRatio = "${ratio.first}:${ratio.second}"
    layoutParams = lp
}

/** This text with [styledText] and [styledText2] as the terms and privacy links. */
fun String.getSpannableString(
    styledText: String,
    styledText2: String,
    @ColorInt styledTextColor: Int,
    termsClickAction: () -> Unit,
    privacyClickAction: () -> Unit
): SpannableString =
    getSpannableString(this, styledText, styledText2, styledTextColor, termsClickAction, privacyClickAction)
