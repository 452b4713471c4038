/*
 * Checks when the discount offer dialog may open. The sale window depends on the clock, which
 * setDate moves through Robolectric's SystemClock. Being unpaid depends on the purchases held in
 * BillingCache. The product's price comes from ProductDetails that the test builds from JSON and
 * puts into BillingInfoCache. Both caches are singletons, so they are emptied after each test.
 */
package com.solvenor.logomaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.BillingCache;
import com.lanbenix.billing.BillingInfoCache;
import com.lanbenix.billing.R;
import com.lanbenix.billing.sharepref.BillingPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.Collections;

/** The discount offer opens, with its countdown and price, only inside a sale window and only for an unpaid user. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.lanbenix.billing.helper", "com.lanbenix.billing.ext"})
public class DiscountTest {
    // A subscription product with one base-plan offer and a single pricing phase, whose formatted
    // price the dialog's price text must contain.
    private static final String DISCOUNT_JSON = "{\"productId\":\"pro_yearly_discount_2\",\"type\":\"subs\",\"title\":\"Pro\",\"name\":\"Pro\",\"description\":\"\",\"skuDetailsToken\":\"t\","
            + "\"subscriptionOfferDetails\":[{\"basePlanId\":\"yearly\",\"offerIdToken\":\"offer\",\"offerTags\":[],\"pricingPhases\":"
            + "[{\"priceAmountMicros\":19990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$19.99\",\"billingPeriod\":\"P1Y\",\"recurrenceMode\":1}]}]}";

    // JUnit creates a new test-class instance for each test, so every test gets its own activity.
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @After
    public void clearCaches() {
        // The cache singletons outlive a test, so without this reset a purchase or product from
        // one test would leak into the next.
        BillingCache.getInstance().setPurchases(Collections.emptyList());
        BillingInfoCache.INSTANCE.setProductWithProductDetails(Collections.emptyMap());
    }

    // Calendar months count from 0, hence month - 1. The time is fixed at noon so the day does not
    // shift with the time of day.
    private static void setDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
    }

    // The callback records whether a dialog was created. The method returns the latest dialog only
    // then, and null otherwise, so a dialog left over from earlier is never returned.
    private Dialog offer() {
        boolean[] created = new boolean[1];
        DiscountKt.checkShowHalloweenDiscount(activity, () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE,
                dialog -> {
                    created[0] = true;
                    return kotlin.Unit.INSTANCE;
                });
        return created[0] ? ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void offerOpensWithCountdownInsideASaleWindow() throws Exception {
        // ProductDetails has no public constructor from JSON, so the string constructor is opened
        // by reflection.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        BillingInfoCache.INSTANCE.setProductWithProductDetails(
                Collections.singletonMap("pro_yearly_discount_2", constructor.newInstance(DISCOUNT_JSON)));
        // An install time of zero puts the install long before either test date.
        BillingPreferenceUtil.setInstallTime(activity, 0L);
        setDate(2026, 12, 5);
        // Outside the window the check is false and no dialog is made.
        assertFalse(DiscountKt.canShowDiscountDialog(activity));
        assertNull(offer());

        setDate(2026, 12, 20);
        Dialog dialog = offer();
        // Inside the window the dialog shows a visible countdown, the product's price and the
        // offer button text.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.timer_view).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_price)).getText().toString().contains("$19.99"));
        assertEquals(activity.getString(R.string.bl_get_offer_now), ((TextView) dialog.findViewById(R.id.btn_buy)).getText().toString());
    }

    @Test
    public void paidUserGetsNoOffer() throws Exception {
        setDate(2026, 12, 20);
        // Inside the window, with no purchases cached, the offer is allowed; adding a single
        // cached purchase turns it off.
        assertTrue(DiscountKt.canShowDiscountDialog(activity));
        BillingCache.getInstance().setPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"weekly_14\",\"purchaseState\":0,\"purchaseToken\":\"p\"}", "")));
        assertFalse(DiscountKt.canShowDiscountDialog(activity));
    }
}
