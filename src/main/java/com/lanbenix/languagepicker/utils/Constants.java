package com.lanbenix.languagepicker.utils;

import org.jetbrains.annotations.NotNull;

public final class Constants {

    /**
     * Single shared instance; the private constructor prevents others. All values are compile-time
     * constants read statically.
     */
    @NotNull
    public static final Constants INSTANCE = new Constants();
    private Constants() {
    }

    @NotNull
    public static final String KEY_ONBOARDING_ITEMS = "onboarding_items";
    public static final long INITIALIZE_TIME = 3000; // 3 seconds
    /** @deprecated The splash no longer waits for an ad; it always lasts SPLASH_DURATION. */
    @Deprecated
    public static final long SPLASH_LIMIT_DURATION_FIRST_LAUNCH = 15000; // 15s
    public static final long SPLASH_DURATION = 5000; // 5 seconds
}
