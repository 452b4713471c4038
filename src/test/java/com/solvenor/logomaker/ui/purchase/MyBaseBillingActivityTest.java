package com.solvenor.logomaker.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Without Play, billing answers unavailable: the screen goes on, unpaid, and no setup success is heard. */
@RunWith(RobolectricTestRunner.class)
public class MyBaseBillingActivityTest {
    public static class Screen extends MyBaseBillingActivity {
        int setupSuccessCalls;

        @NonNull
        @Override
        protected View createContentView() {
            return new FrameLayout(this);
        }

        @Override
        public void billingSetupSuccess() {
            setupSuccessCalls++;
        }

        boolean premium() {
            return hasPurchasedProduct();
        }
    }

    @Test
    public void billingUnavailableLeavesTheScreenUnpaid() throws InterruptedException {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Screen screen = controller.get();
        assertFalse(screen.premium());
        assertEquals(0, screen.setupSuccessCalls);
        controller.pause().stop().destroy();
    }
}
