package com.solvenor.logomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvenor.logomaker.utils.PurchaseCached;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hidden billing screen of the older stack: with no Play Store its purchase fails and its reset owns nothing. */
@RunWith(RobolectricTestRunner.class)
public class TestBillingActivityTest {
    @Test
    public void purchaseFailsAndResetLeavesNothingOwned() {
        TestBillingActivity screen = Robolectric.buildActivity(TestBillingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnPurchasePeriod).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debounce re-arms on the next loop turn
        assertEquals(screen.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PurchaseCached.getInstance(screen).getProducts().isEmpty());
        assertTrue(PurchaseCached.getInstance(screen).getSubscriptions().isEmpty());
    }
}
