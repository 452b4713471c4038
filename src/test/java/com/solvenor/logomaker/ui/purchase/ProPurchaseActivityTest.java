package com.solvenor.logomaker.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.billing.BillingCache;
import com.lanbenix.billing.R;
import com.solvenor.logomaker.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Go Pro screen with billing unavailable: it shows its plans, reports the failed purchase, closes unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ProPurchaseActivityTest {
    @Test
    public void purchaseReportsBillingUnavailableAndCloseLeavesTheAppUnpaid() throws InterruptedException {
        ProPurchaseActivity screen = Robolectric.buildActivity(ProPurchaseActivity.class).setup().get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView features = screen.findViewById(R.id.rvAllFeatures);
        assertEquals(4, features.getAdapter().getItemCount());
        TextView purchase = screen.findViewById(R.id.btnPurchase);
        assertEquals(screen.getString(R.string.start_free_trial), purchase.getText().toString());

        screen.findViewById(R.id.rowDirect).performClick();
        assertEquals(screen.getString(R.string.bl_continue), purchase.getText().toString());
        purchase.performClick();
        assertEquals(screen.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
        for (String id : MyBaseBillingActivity.Companion.getSUBSCRIPTION_PRODUCTS()) {
            assertFalse(BillingCache.getInstance().isPurchase(id));
        }
        assertFalse(BillingCache.getInstance().isPurchase(Constants.PURCHASE_ONE_TIME));
    }
}
