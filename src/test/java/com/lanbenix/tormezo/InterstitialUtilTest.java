/*
 * Exercises the interstitial and app-open singletons with no ad loaded, counting how often the
 * close listener runs to see when the caller may go on.
 */
package com.lanbenix.tormezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialUtilTest {
    private Activity activity;
    private final AtomicInteger closed = new AtomicInteger();
    /**
     * A shared singleton, so setUp clears its showing flag and last-shown time before each test.
     */
    private final InterstitialUtil interstitial = InterstitialUtil.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitial.setShowing(false);
        interstitial.setLastTime(0L);
        interstitial.init(activity);
    }

    @Test
    public void withNoAdTheScreenGoesOnAtOnce() {
        // No ad is loaded, so the listener runs within the call.
        interstitial.showInterstitialAd(activity, closed::incrementAndGet);
        assertEquals(1, closed.get());
        // Only a dismissed ad starts the gap between full-screen ads.
        assertFalse(interstitial.isShowing());
        assertEquals(0L, interstitial.getLastTime());
        // Inside the gap, and for the app-open ad too, the listener is told at once.
        interstitial.setLastTime(System.currentTimeMillis());
        interstitial.showInterstitialAd(activity, closed::incrementAndGet);
        AppOpenUtil.getInstance().showOpenAds(activity, closed::incrementAndGet);
        // One call from the first show plus the two made inside the gap.
        assertEquals(3, closed.get());
    }

    @Test
    public void whileAnInterstitialShowsNewCallsAreDropped() {
        // Marks an ad as showing; both show calls then return without calling their listeners, so
        // the count stays 0.
        interstitial.setShowing(true);
        interstitial.showInterstitialAd(activity, closed::incrementAndGet);
        AppOpenUtil.getInstance().showOpenAds(activity, closed::incrementAndGet);
        assertEquals(0, closed.get());
    }
}
