/*
 * Runs the ad setup in order on a Robolectric activity: consent gathering with its callbacks, the
 * SDK start polled until initialized, then a banner and two native views attached to a layout,
 * each expected to hide when no ad fills it.
 */
package com.lanbenix.tormezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.solvenor.logomaker.widget.AdaptiveBannerContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsFlowTest {
    @Test
    public void consentThenSdkStartThenUnfilledSlotsHide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One array slot per callback lets the anonymous listener record calls, since the locals
        // it captures must be effectively final.
        boolean[] told = {false, false};
        GoogleMobileAdsConsentManager consent = GoogleMobileAdsConsentManager.getInstance(activity);
        consent.init(activity, "", new GoogleMobileAdsConsentManager.ConsentInitListener() {
            @Override
            public void onInitAds() {
                told[0] = true;
            }

            @Override
            public void onConsentGathered() {
                told[1] = true;
            }
        });
        // Both callbacks must already have run when init returns, so consent completes
        // synchronously here.
        assertTrue(told[0] && told[1] && consent.canPassConsentForm());

        AdsUtils.INSTANCE.init(activity, false, true, true, null);
        // Polls up to 100 times at 50 ms each, about 5 s; idling the main looper each round lets
        // callbacks posted there run.
        for (int i = 0; i < 100 && !AdsUtils.INSTANCE.isInitialized(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(AdsUtils.INSTANCE.isInitialized());

        AdaptiveBannerContainer banner = new AdaptiveBannerContainer(activity);
        MyNativeView nativeView = new MyNativeView(activity);
        MySmallNativeView smallNative = new MySmallNativeView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(banner);
        root.addView(nativeView);
        root.addView(smallNative);
        activity.setContentView(root);
        // Runs the work posted to the main looper once the views are attached to the window.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        assertEquals(View.GONE, nativeView.getVisibility());
        assertEquals(View.GONE, smallNative.getVisibility());
    }
}
