/*
 * Gathers fixed values that other code reads as static finals: folder names, string keys, size and
 * count limits, a pattern for folder names, two tool-type enums that each include a NONE member,
 * and a set of strings named PURCHASE_.
 */
package com.solvenor.logomaker.common;

public class Constants {

    public static final String KEY_PURCHASE_BASE64 = "YOUR_BASE64_PUBLIC_KEY";

    public static final String FOLDER_NAME = "Watermark";
    public static final String FOLDER_LOGO_NAME = "Watermark_Logo_PNG";
    public static final String RESULT_PATHS = "result_path";
    public static final String KEY_WATERMARK_FILE = "watermark_file";


    /**
     * Both limits are 1024, but they are separate constants, so one can change without affecting
     * the other.
     */
    public static final int MAX_WATERMARK_SIZE = 1024;
    public static final int PREVIEW_IMAGE_SIZE = 1024;
    public static final String KEY_FOLDER_PATH = "watermark_folder_path";
    public static final String KEY_VIDEO_PATH = "video_uri";

    public static final int FREE_TEXTURE_NUMBER = 4;
    public static final int FREE_BG_NUMBER = 4;
    public static final int FREE_ART_NUMBER = 4;
    public static final int MAX_FREE_APPLY_IMAGE = 10;

    public static final int ART_THUMBNAILS_SIZE = 128;

    /**
     * Matches a whole name of one or more characters, none of which is ^, *, /, >, <, ?,
     * backslash, | or colon; the four Java backslashes become one escaped backslash in the regex.
     * For example "My Logos" matches, while "a/b" and the empty string do not.
     */
    public static final String FODLER_NAME_REGEX = "^[^^*/><?\\\\|:]+$";

    public enum DesignToolType{
        BACKGROUND, ART, TEXT, EFFECT, IMAGE,NONE
    }

    public enum AddWatermarkToolType{
        FREE, TEXTURE, CROSS, NONE
    }

    public static final String PURCHASE_SUBSCRIPTION_WEEKLY_14 = "weekly_14";
    public static final String PURCHASE_SUBSCRIPTION_MONTHLY = "monthly";
    public static final String PURCHASE_SUBSCRIPTION_YEARLY_39 = "yearly_39";
    public static final String PURCHASE_PREMIUM_YEARLY_DISCOUNT = "pro_yearly_discount";
    public static final String PURCHASE_PREMIUM_YEARLY_DISCOUNT_2 = "pro_yearly_discount_2";
    public static final String PURCHASE_SUBSCRIPTION_WEEKLY_TRIAL_3D = "weekly_trial3d_2026";
    public static final String PURCHASE_SUBSCRIPTION_WEEKLY_NOTRIAL_1 = "weekly_notrial_1_2026";
    public static final String PURCHASE_SUBSCRIPTION_WEEKLY_2 = "weekly_9";
    public static final String PURCHASE_SUBSCRIPTION_YEARLY = "yearly";
    public static final String PURCHASE_SUBSCRIPTION_WEEKLY = "weekly";
    public static final String PURCHASE_PREMIUM_WEEKLY_14 = "premium_weekly_14";

    public static final String PURCHASE_ONE_TIME = "one_time";
}
