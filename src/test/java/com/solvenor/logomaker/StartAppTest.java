package com.solvenor.logomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import host.mediastore.MediaStoreProvider;

/**
 * The start command (README): the app from its launcher to the main menu, on a first and a second
 * launch, and out again through the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherReachesMainMenuOnFirstAndSecondLaunch() {
        // The device's media provider, which the album and the save jobs use.
        MediaStoreProvider.install(RuntimeEnvironment.getApplication());
        System.out.println("first launch");
        AppRun first = new AppRun();
        Activity menu = first.start();
        assertEquals(Arrays.asList("SplashActivity", "OnboardingActivity", "ProPurchaseActivity", "MainMenuActivity"), first.trail);
        System.out.println("reached: " + menu.getClass().getSimpleName() + " " + AppRun.visibleTexts(menu.getWindow()));
        first.finishAll();

        System.out.println("second launch");
        AppRun second = new AppRun();
        menu = second.start();
        assertEquals(Arrays.asList("SplashActivity", "MainMenuActivity"), second.trail);
        System.out.println("reached: " + menu.getClass().getSimpleName() + " " + AppRun.visibleTexts(menu.getWindow()));

        ((ComponentActivity) menu).getOnBackPressedDispatcher().onBackPressed();
        AppRun.idle(100);
        Dialog exit = ShadowDialog.getLatestDialog();
        System.out.println("press: back -> dialog " + AppRun.visibleTexts(exit.getWindow()) + "; tap: Yes");
        exit.findViewById(R.id.btnCreate).performClick();
        // ButterKnife's click debounce re-arms (for all later clicks) on the next main-loop turn.
        AppRun.idle(100);
        assertTrue(menu.isFinishing());
    }
}
