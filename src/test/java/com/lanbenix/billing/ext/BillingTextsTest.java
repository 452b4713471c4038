/*
 * Calls the Kotlin helpers through their generated Kt classes with fixed inputs and compares the
 * numbers, formatted strings and spans they return; Robolectric supplies the app context and its
 * string resources.
 */
package com.lanbenix.billing.ext;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import com.lanbenix.billing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Pair;

/** The trial, countdown and sale-price texts the purchase screens and the discount dialog show. */
@RunWith(RobolectricTestRunner.class)
public class BillingTextsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void trialDaysFromPlayPeriods() {
        // Periods are ISO-8601 durations: P3D is 3 days, P1W is one week of 7 days, and a missing
        // period counts as 0.
        assertEquals(3, BillingExtKt.billingPeriodDays("P3D"));
        assertEquals(7, BillingExtKt.billingPeriodDays("P1W"));
        assertEquals(0, BillingExtKt.billingPeriodDays(null));
        assertEquals("Start 3-day free trial",
                String.format(context.getString(R.string.bl_label_start_days_free_trial), 3));
    }

    @Test
    public void countdownSplitsIntoDaysHoursMinutesSeconds() {
        // 26 h 3 min 4 s is 93,784 s, which splits into 1 day, 2 h, 3 min and 4 s.
        long ms = ((26 * 60 + 3) * 60 + 4) * 1000L;
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), CountdownKt.milliSecondsToCountDown(ms));
        // A negative remaining time clamps to all zeros.
        assertEquals(Arrays.asList(0L, 0L, 0L, 0L), CountdownKt.milliSecondsToCountDown(-5000L));
    }

    @Test
    public void flashSaleStrikesTheDoubledPrice() {
        Locale locale = Locale.getDefault();
        // Pins the default locale so the currency prints as $39.98; the finally restores it even
        // if the call throws.
        Locale.setDefault(Locale.US);
        Spannable text;
        try {
            // The amount is in millionths: 19,990,000 is 19.99, and the struck price is twice
            // that, 39.98.
            text = SpannableStringKt.getFlashSaleSpannableString(context, "$19.99", new Pair<>(19_990_000L, "USD"));
        } finally {
            Locale.setDefault(locale);
        }
        // Removes Unicode direction marks and embedding or isolate controls, which formatted text
        // may carry, before comparing.
        String plain = text.toString().replaceAll("[\\u200E\\u200F\\u202A-\\u202E\\u2066-\\u2069]", "");
        assertEquals("$39.98 $19.99/year", plain);
        StrikethroughSpan strike = text.getSpans(0, text.length(), StrikethroughSpan.class)[0];
        String struck = text.subSequence(text.getSpanStart(strike), text.getSpanEnd(strike)).toString();
        assertEquals("$39.98", struck.replaceAll("[\\u200E\\u200F\\u202A-\\u202E\\u2066-\\u2069]", ""));
    }
}
