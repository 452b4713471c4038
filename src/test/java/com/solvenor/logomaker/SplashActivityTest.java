/*
 * Checks that a first launch broken off during onboarding leaves both first-run flags unset, so
 * the next launch repeats the whole first-run path. The splash runs until it starts onboarding for
 * a result and is then torn down before any result arrives. A fresh AppRun must then pass through
 * onboarding and the Pro screen before reaching the menu. Only after that are both flags set.
 */
package com.solvenor.logomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanbenix.languagepicker.onboarding.OnboardingActivity;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The first launch counts as done only once the onboarding has come back. */
    @Test
    public void firstLaunchCutOffInOnboardingIsShownAgain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.idle(6000);
        Intent next = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // Destroying the splash before onboarding returns stands for the user leaving
        // mid-onboarding. Nothing may be marked as shown yet.
        splash.pause().stop().destroy();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(splash.get());
        assertFalse(prefs.getOnboardingShown());
        assertFalse(prefs.getLanguagePickerShown());

        AppRun again = new AppRun();
        again.start();
        // The full first-run trail again shows that the flags left unset above really send the
        // next launch through onboarding.
        assertEquals(Arrays.asList("SplashActivity", "OnboardingActivity", "ProPurchaseActivity", "MainMenuActivity"), again.trail);
        prefs = SharedPreferencesUtils.getInstance(again.top());
        assertTrue(prefs.getOnboardingShown());
        assertTrue(prefs.getLanguagePickerShown());
    }
}
