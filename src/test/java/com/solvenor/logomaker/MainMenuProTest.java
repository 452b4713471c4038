/*
 * Checks the main menu's route to the Pro purchase screen when billing cannot complete, and
 * whether the sale's gift box appears on a given day. menuOn pins the device clock to a chosen day
 * and only then builds the menu, so any date check the menu makes while it is set up sees that
 * day. The purchase test takes the intent the menu started for a result and builds
 * ProPurchaseActivity from it. It then hands a cancelled result back to the menu.
 */
package com.solvenor.logomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.google.android.material.navigation.NavigationView;
import com.lanbenix.billing.view.GiftBoxFloatingView;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Go Pro from the main menu with billing unavailable, and the sale's gift box by date. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanbenix.billing.helper")
public class MainMenuProTest {
    /**
     * Builds the menu with the clock fixed at noon on the given day. month is one-based here and
     * converted to Calendar's zero-based field, so 12 becomes 11.
     */
    private static MainMenuActivity menuOn(int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds end up at 0 and the time
        // is exactly noon.
        c.clear();
        c.set(2026, month - 1, day, 12, 0);
        // Set before the activity is built, so the menu reads this time during setup.
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        AppRun.idle(100);
        return menu;
    }

    @Test
    public void proEntryTriesThePurchaseReportsFailureAndReturnsUnpaid() {
        MainMenuActivity menu = menuOn(12, 5);
        // On this day the gift-box container is expected to hold no view, unlike the day in the
        // second test.
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.clGiftBox)).getChildCount());
        menu.findViewById(R.id.flGetPro).performClick();
        ShadowActivity.IntentForResult pro = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(ProPurchaseActivity.class.getName(), pro.intent.getComponent().getClassName());

        // Robolectric does not launch started activities itself, so the purchase screen is built
        // here from the captured intent.
        ProPurchaseActivity screen = Robolectric.buildActivity(ProPurchaseActivity.class, pro.intent).setup().get();
        AppRun.idle(100);
        screen.findViewById(com.lanbenix.billing.R.id.btnPurchase).performClick();
        assertEquals(screen.getString(com.lanbenix.billing.R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        screen.findViewById(com.lanbenix.billing.R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());

        // Delivers the cancelled result the purchase screen leaves behind when it finishes unpaid.
        // The Pro item in the drawer must then still be visible.
        shadowOf(menu).receiveResult(pro.intent, Activity.RESULT_CANCELED, null);
        AppRun.idle(100);
        NavigationView nav = menu.findViewById(R.id.navView);
        assertTrue(nav.getMenu().findItem(R.id.itemGetPro).isVisible());
    }

    @Test
    public void giftBoxShowsInsideASaleWindow() {
        MainMenuActivity menu = menuOn(12, 20);
        ViewGroup giftBox = menu.findViewById(R.id.clGiftBox);
        assertEquals(1, giftBox.getChildCount());
        assertTrue(giftBox.getChildAt(0) instanceof GiftBoxFloatingView);
    }
}
