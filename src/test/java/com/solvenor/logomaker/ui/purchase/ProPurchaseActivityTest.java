package com.solvenor.logomaker.ui.purchase;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenix.billing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Go Pro screen lists the Pro features; a tap on a plan row moves the trial switch and the button text. */
@RunWith(RobolectricTestRunner.class)
public class ProPurchaseActivityTest {
    @Test
    public void trialSwitchPicksThePlanAndTheButtonText() {
        ProPurchaseActivity screen = Robolectric.buildActivity(ProPurchaseActivity.class).setup().get();

        RecyclerView features = screen.findViewById(R.id.rvAllFeatures);
        assertEquals(4, features.getAdapter().getItemCount());
        TextView purchase = screen.findViewById(R.id.btnPurchase);
        assertEquals(screen.getString(R.string.start_free_trial), purchase.getText().toString());

        screen.findViewById(R.id.rowDirect).performClick();
        assertEquals(screen.getString(R.string.bl_continue), purchase.getText().toString());
    }
}
