/*
 * Counts started activities to tell when the whole app has gone to the background and come back.
 * On each return it shows the app-open ad through AppOpenUtil, unless skipNextAppOpen was called
 * first. onCreate registers these callbacks and creates the save notification channel.
 */
package com.solvenor.logomaker;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbenix.billing.analytics.ObfuscatedAccountId;
import com.lanbenix.tormezo.AppOpenUtil;

/**
 * Shows the app-open ad each time the app comes back to the foreground, except right after
 * skipNextAppOpen (the user only left for a picker, the share sheet or settings).
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    public static final String SAVE_CHANNEL_ID = "save_channel_id";
    /**
     * Static so any screen can set it before leaving; the next return to the foreground clears it
     * instead of showing the ad.
     */
    private static boolean sSkipNextAppOpen;
    private int startedActivities;
    /**
     * Starts false, so the first activity of a fresh process shows no ad here; only a return after
     * a full stop sets it.
     */
    private boolean inBackground;

    public static void skipNextAppOpen() {
        sSkipNextAppOpen = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // Notification channels exist only from Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(SAVE_CHANNEL_ID,
                    getString(R.string.save_channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        ObfuscatedAccountId.INSTANCE.prefetch(this);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (startedActivities++ == 0 && inBackground) {
            inBackground = false;
            if (sSkipNextAppOpen) {
                sSkipNextAppOpen = false;
            } else {
                AppOpenUtil.getInstance().showOpenAds(activity, null);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // A stop caused by rotation leaves inBackground false, so the restart that follows shows
        // no ad.
        if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
