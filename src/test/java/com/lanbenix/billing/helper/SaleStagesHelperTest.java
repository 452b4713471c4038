/*
 * Sets the clock to chosen local times and checks which sale stage name the helper reports,
 * covering the edges of the holiday windows and the half-hour offer after install.
 */
package com.lanbenix.billing.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;

import com.lanbenix.billing.sharepref.BillingPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The sale windows by date; the helper reads the clock that Robolectric lets the test set. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanbenix.billing.helper")
public class SaleStagesHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The month is 1-based here and shifted to Calendar's 0-based field; clear() zeroes seconds
     * and milliseconds, and no stage comes back as null.
     */
    private String stageAt(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
        SaleStage stage = SaleStagesHelper.INSTANCE.getCurrentSaleStage(context).getFirst();
        return stage == null ? null : stage.getName();
    }

    @Test
    public void holidayWindowsByDate() {
        // An install time of 0 puts the install offer far in the past, so only the holiday windows
        // can match.
        BillingPreferenceUtil.setInstallTime(context, 0L);
        assertEquals("Black Friday", stageAt(2026, 11, 18, 0));
        assertEquals("Black Friday", stageAt(2026, 12, 3, 23));
        // Black Friday still holds on December 3 at 23:00, but December 5 falls between sales.
        assertNull(stageAt(2026, 12, 5, 12));
        assertEquals("Christmas Sale", stageAt(2026, 12, 20, 12));
        // New Year holds through January 5 at 23:00 and has ended by January 6 at 00:00.
        assertEquals("New Year Sale", stageAt(2027, 1, 5, 23));
        assertNull(stageAt(2027, 1, 6, 0));
    }

    @Test
    public void installOfferLastsHalfAnHour() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // A raw Calendar month of 4 is May, so the install is May 10 at 11:30, 30 minutes before
        // the check at 12:00.
        c.set(2026, 4, 10, 11, 30);
        BillingPreferenceUtil.setInstallTime(context, c.getTimeInMillis());
        assertEquals("Limited Time Offer", stageAt(2026, 5, 10, 12));
        // One minute earlier makes the gap 31 minutes, past the offer.
        c.add(Calendar.MINUTE, -1);
        BillingPreferenceUtil.setInstallTime(context, c.getTimeInMillis());
        assertNull(stageAt(2026, 5, 10, 12));
    }
}
