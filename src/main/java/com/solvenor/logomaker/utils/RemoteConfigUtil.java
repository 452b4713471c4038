package com.solvenor.logomaker.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

/**
 * The app's Remote Config switches (default Firebase project), with their in-app defaults.
 */
public final class RemoteConfigUtil {

    private static final String KEY_ALLOW_SHOW_ADS_ON_EXIT = "allow_show_ads_on_exit";

    private static RemoteConfigUtil instance;

    private final FirebaseRemoteConfig remoteConfig;

    private RemoteConfigUtil() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(Collections.singletonMap(KEY_ALLOW_SHOW_ADS_ON_EXIT, true));
        remoteConfig.fetchAndActivate();
    }

    public static synchronized RemoteConfigUtil getInstance() {
        if (instance == null) {
            instance = new RemoteConfigUtil();
        }
        return instance;
    }

    /** Whether leaving from the main menu may show an interstitial before the exit dialog. */
    public boolean allowShowAdsOnExit() {
        return remoteConfig.getBoolean(KEY_ALLOW_SHOW_ADS_ON_EXIT);
    }
}
