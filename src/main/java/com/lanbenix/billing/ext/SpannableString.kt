/*
 * Builds styled text for a billing screen: a legal notice with two clickable ranges, plus price
 * labels for weekly, yearly, discount and flash-sale offers. Each price builder follows the same
 * steps. It reads a string resource and fills in prices formatted with NumberFormat for the given
 * ISO currency code, wrapping each price LTR via wrapLtr and each whole line with BidiFormatter.
 * It then finds the inserted substrings with indexOf to place strikethrough or bold spans. Because
 * spans are placed by searching the finished text, the value searched for must be the exact
 * wrapped string that was inserted.
 */
package com.lanbenix.billing.ext

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.text.BidiFormatter
import androidx.core.text.TextDirectionHeuristicsCompat
import com.lanbenix.billing.R
import java.text.NumberFormat
import java.util.Currency

/**
 * Divisor that turns a yearly amount into a per-week figure; 29.99 / 52 ≈ 0.5767, which formats as
 * 0.58 in a two-decimal currency.
 */
private const val WEEKS_IN_YEAR = 52

/**
 * Makes the first occurrence of tvTerms and of tvPrivacy in text clickable, each running its own
 * callback. Both must occur in text: otherwise indexOf gives -1 and setSpan rejects the negative
 * start, since there is no catch here.
 */
fun getSpannableString(
    text: String,
    tvTerms: String,
    tvPrivacy: String,
    @ColorInt underlineColor: Int,
    onOpenTerms: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
): SpannableString {
    val spannableString = SpannableString(text)

    val termClickListener = object : ClickableSpan() {
        override fun onClick(view: View) {
            onOpenTerms()
        }

        // Runs on each draw; super applies the paint's default link color first, so the override
        // only replaces it when a non-zero color was passed.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // 0 keeps the default link color
            if (underlineColor != 0) {
                ds.color = underlineColor
            }

            ds.isUnderlineText = true // show underline
        }
    }

    // Same styling as the terms span, but calls the privacy callback.
    val privacyClickListener = object : ClickableSpan() {
        override fun onClick(view: View) {
            onOpenPrivacyPolicy()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // 0 keeps the default link color
            if (underlineColor != 0) {
                ds.color = underlineColor
            }

            ds.isUnderlineText = true // show underline
        }
    }

    // Init start position and end position of text
    var startIndex = text.indexOf(tvTerms)
    var endIndex = startIndex + tvTerms.length
    spannableString.setSpan(termClickListener, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Init start position and end position of text
    startIndex = text.indexOf(tvPrivacy)
    endIndex = startIndex + tvPrivacy.length
    spannableString.setSpan(privacyClickListener, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spannableString
}

/**
 * Two-line trial label: the first line is the trial text with trialDay filled in, fully bold, and
 * the second line is the price text in plain style.
 */
fun Context.getWeeklySpannableString(priceText: String, trialDay: Int): Spannable {
    val weeklyText = getString(R.string.bl_label_price_weekly_trial, trialDay)
    // unicodeWrap detects the line's direction and adds marks so it keeps that direction inside
    // text of the opposite direction; the bold span below covers these marks too.
    val newWeeklyText = BidiFormatter.getInstance().unicodeWrap(weeklyText)

    val spannableString = SpannableString(newWeeklyText)

    // Make bold
    try {
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            newWeeklyText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    // priceText is inserted as given, without the LTR wrapping the other builders apply.
    val text = String.format(getString(R.string.bl_label_price_weekly_trial_then), priceText)

    // The bold span is set before appending, so the builder carries it over while the appended
    // newline and price line stay unstyled.
    val finalSpannable = SpannableStringBuilder(spannableString)
        .append("\n")
        .append(text)

    // Copies the builder's text and spans into a new SpannableString.
    return SpannableString.valueOf(finalSpannable)
}

/**
 * Line one shows the yearly amount divided by 52 as a weekly price. Line two shows a crossed-out
 * amount of twice the yearly value, then priceText, with the year label bold. Example:
 * (29_990_000, "USD") gives 29.99, a struck 59.98 and a weekly 0.5767, shown as $59.98 and $0.58
 * in a US locale.
 */
fun Context.getYearlySpannableString(
    priceText: String,
    priceAndCurrency: Pair<Long, String>,
): Spannable {
    val (oldPriceValue, currencyCode) = priceAndCurrency

    // Tính giá gốc và giá theo tuần
    val struckPrice = (oldPriceValue / 1_000_000.0) * 2
    val weeklyPrice = (oldPriceValue / 1_000_000.0) / WEEKS_IN_YEAR

    // The default locale decides symbol placement and separators, while currency sets the symbol
    // and fraction digits; Currency.getInstance throws IllegalArgumentException for an unknown
    // code.
    val numberFormat = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(currencyCode)
    }

    // The wrapped forms are kept because they are what gets inserted into the resource string and
    // searched for below.
    val oldPriceFormatted = numberFormat.format(struckPrice).let { wrapLtr(it) }
    val weeklyPriceFormatted = numberFormat.format(weeklyPrice).let { wrapLtr(it) }

    // --- Dòng 1: giá theo tuần
    val yearlyFirstText = getString(R.string.bl_label_price_yearly_1, weeklyPriceFormatted)
    val newYearlyFirstText = BidiFormatter.getInstance().unicodeWrap(yearlyFirstText)
    val spannable1 = SpannableString(newYearlyFirstText)

    // --- Dòng 2: giá gốc (gạch ngang) + giá sale + chu kỳ (in đậm)
    val yearlySecondText = getString(R.string.bl_label_price_yearly_2, oldPriceFormatted, wrapLtr(priceText))
    val newYearlySecondText = BidiFormatter.getInstance().unicodeWrap(yearlySecondText)
    val spannable2 = SpannableString(newYearlySecondText)

    // Gạch ngang giá gốc
    val indexOldPrice = newYearlySecondText.indexOf(oldPriceFormatted)
    val endIndexOldPrice = indexOldPrice + oldPriceFormatted.length
    try {
        spannable2.setSpan(
            StrikethroughSpan(),
            indexOldPrice,
            endIndexOldPrice,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    // In đậm ký tự "/năm"
    val year = getString(R.string.bl_year)
    // The first match of the year label in the line is bolded; the same catch applies when it is
    // absent.
    val indexYear = newYearlySecondText.indexOf(year)
    val endIndexYear = indexYear + year.length
    try {
        spannable2.setSpan(
            StyleSpan(Typeface.BOLD),
            indexYear,
            endIndexYear,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    // Both lines keep their own spans when appended, and the newline puts them on separate
    // rendered lines.
    val finalSpannable = SpannableStringBuilder(spannable1)
        .append("\n")
        .append(spannable2)

    return SpannableString.valueOf(finalSpannable)
}

/**
 * Builds the same two lines as the yearly builder, with two differences. The crossed-out price is
 * originalPrice as given rather than a computed double, and the weekly figure comes from the sale
 * amount. The lines are returned separately as (weekly line, price line).
 */
fun Context.getDiscountSpannableString(
    originalPrice: String,
    salePrice: String,
    salePriceAndCurrency: Pair<Long, String>,
): Pair<Spannable, Spannable> {
    val (oldPriceValue, currencyCode) = salePriceAndCurrency

    // Example: 19_990_000 gives 19.99 / 52 ≈ 0.3844, formatted as $0.38 for USD in a US locale.
    val parsedPrice = (oldPriceValue / 1_000_000.0) / WEEKS_IN_YEAR

    val numberFormat = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(currencyCode)
    }

    val weeklyPrice = numberFormat.format(parsedPrice).let { wrapLtr(it) }

    // -------- Text trên (giá tuần, chỉ wrap)
    val firstYearlyBreakdownText = getString(R.string.bl_label_price_yearly_1, weeklyPrice)
    val newFirstYearlyBreakdownText = BidiFormatter.getInstance().unicodeWrap(firstYearlyBreakdownText)

    // -------- Text dưới (old - new + /năm)
    val oldPriceWrapped = wrapLtr(originalPrice)
    val yearlyBreakdownText = getString(R.string.bl_label_price_yearly_2, oldPriceWrapped, wrapLtr(salePrice))
    val newYearlyBreakdownText = BidiFormatter.getInstance().unicodeWrap(yearlyBreakdownText)

    val spannableString = SpannableString(newYearlyBreakdownText)

    // 1) gạch ngang old price
    val indexOldPrice = newYearlyBreakdownText.indexOf(oldPriceWrapped)
    val endIndexOldPrice = indexOldPrice + oldPriceWrapped.length
    try {
        spannableString.setSpan(
            StrikethroughSpan(),
            indexOldPrice,
            endIndexOldPrice,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    // 2) bold "/năm"
    val year = getString(R.string.bl_year)
    val indexYear = newYearlyBreakdownText.indexOf(year)
    val endIndexYear = indexYear + year.length
    try {
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            indexYear,
            endIndexYear,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    // The first line is returned with no spans.
    return Pair(SpannableString(newFirstYearlyBreakdownText), spannableString)
}

/**
 * Same computation and spans as getYearlySpannableString: a struck price of twice the amount and a
 * weekly price of the amount divided by 52. It returns the two lines as a Pair instead of joining
 * them.
 */
fun Context.getDiscountSpannableStringSinglePrice(
    priceText: String,
    priceAndCurrency: Pair<Long, String>,
): Pair<Spannable, Spannable> {
    val (oldPriceValue, currencyCode) = priceAndCurrency

    val parsedPrice = oldPriceValue / 1_000_000.0
    val numberFormatter = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(currencyCode)
    }

    val struckPrice = parsedPrice * 2
    val oldPriceFormatted = numberFormatter.format(struckPrice)
    val oldPrice = wrapLtr(oldPriceFormatted)

    val weeklyPrice = numberFormatter.format(parsedPrice / WEEKS_IN_YEAR)
    val formattedWeeklyPrice = wrapLtr(weeklyPrice)

    // -------- Text trên (giá tuần, đã wrap)
    val firstYearlyBreakdownText = getString(R.string.bl_label_price_yearly_1, formattedWeeklyPrice)
    val newFirstYearlyBreakdownText = BidiFormatter.getInstance().unicodeWrap(firstYearlyBreakdownText)

    // -------- Text dưới (old + "then" + year), chỉ wrap 1 lần
    val secondYearlyBreakdownText = getString(R.string.bl_label_price_yearly_2, oldPrice, wrapLtr(priceText))
    val newSecondYearlyBreakdownText = BidiFormatter.getInstance().unicodeWrap(secondYearlyBreakdownText)

    val spannableString = SpannableString(newSecondYearlyBreakdownText)

    val indexOldPrice = newSecondYearlyBreakdownText.indexOf(oldPrice)
    val endIndexOldPrice = indexOldPrice + oldPrice.length
    try {
        spannableString.setSpan(
            StrikethroughSpan(),
            indexOldPrice,
            endIndexOldPrice,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    val year = getString(R.string.bl_year)
    val indexYear = newSecondYearlyBreakdownText.indexOf(year)
    val endIndexYear = indexYear + year.length
    try {
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            indexYear,
            endIndexYear,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    return Pair(SpannableString(newFirstYearlyBreakdownText), spannableString)
}

/**
 * Builds a one-line label from a format string with three slots: a crossed-out price of twice the
 * amount, the bold sale price and the year label. Here a missing price is skipped by checking for
 * -1 rather than by catching the exception.
 */
fun Context.getFlashSaleSpannableString(
    priceText: String,
    priceAndCurrency: Pair<Long, String>,
): Spannable {
    val (originalPriceValue, currencyCode) = priceAndCurrency
    val numberFormatter = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(currencyCode)
    }

    // Example: (4_990_000, "EUR") gives 4.99 × 2 = 9.98, formatted with the euro symbol in the
    // default locale's layout.
    val originalPrice = numberFormatter.format((originalPriceValue / 1_000_000.0) * 2)
    val wrappedOriginalPrice = wrapLtr(originalPrice)
    val wrappedSalePrice = wrapLtr(priceText)
    val yearLabel = getString(R.string.bl_year)

    val fullText = getString(
        R.string.bl_flash_sale_format,
        wrappedOriginalPrice,
        wrappedSalePrice,
        yearLabel
    ).let { BidiFormatter.getInstance().unicodeWrap(it) }

    return SpannableString(fullText).apply {
        // 1) Strike original
        val startOriginal = fullText.indexOf(wrappedOriginalPrice)
        val endOriginal = startOriginal + wrappedOriginalPrice.length
        if (startOriginal != -1) {
            setSpan(StrikethroughSpan(), startOriginal, endOriginal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 2) Bold sale price
        val startSale = fullText.indexOf(wrappedSalePrice)
        val endSale = startSale + wrappedSalePrice.length
        if (startSale != -1) {
            setSpan(StyleSpan(Typeface.BOLD), startSale, endSale, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * Strikes through the whole filled-in discount label. The range 0 to price.length always lies
 * inside the string the span was built from.
 */
fun Context.getOriginalDiscountYearlySpannableString(priceText: String): Spannable {
    val price = getString(R.string.bl_label_price_discount_yearly, priceText)
    val span = SpannableString(price)
    try {
        span.setSpan(
            StrikethroughSpan(),
            0,
            price.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }

    return span
}

// Forces left-to-right direction so prices render correctly inside RTL text
private fun wrapLtr(text: String): String =
    BidiFormatter.getInstance().unicodeWrap(text, TextDirectionHeuristicsCompat.LTR)
