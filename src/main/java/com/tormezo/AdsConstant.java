/*
 * Holds the ad identifiers and the global ad switch shared by the ad code. InterstitialUtil reads
 * the app ID, the Facebook test device ID, the two main interstitial IDs and the switch.
 */
package com.tormezo;

public class AdsConstant {
    public static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_TEST_DEVICE_ID = "YOUR_ADMOB_TEST_DEVICE_ID";
    /**
     * Passed to the Facebook settings as a test device in InterstitialUtil.initialize.
     */
    public static final String FB_TEST_DEVICE_ID = "";


    //Google====================
    public static final String BANNER_ADMOB = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String FULL_ADMOB = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String FULL_ADMOB_1 = "";
    public static final String FULL_ADMOB_2 = "";
    public static final String FULL_ADMOB_3 = "";
    public static final String FULL_ADMOB_4 = "";
    public static final String NATIVE_ADMOB = "YOUR_ADMOB_NATIVE_UNIT_ID";

    //=========Facebook==========
    public static final String BANNER_FACEBOOK = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String FULL_FACEBOOK = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static final String FULL_FACEBOOK_1 = "";
    public static final String FULL_FACEBOOK_2 = "";
    public static final String FULL_FACEBOOK_3 = "";
    public static final String FULL_FACEBOOK_4 = "";
    public static final String NATIVE_FACEBOOK = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";

    /**
     * A mutable static flag rather than a constant. When it is true, canShowInterstitialAd returns
     * false, so showInterstitialAd calls the close listener at once and shows nothing.
     */
    public static boolean isNeverShow = false;

}
