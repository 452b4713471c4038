/*
 * Reads and writes one private preferences file holding the user's company name, slogan, industry
 * and font indices, the rating flag, the template version, first-launch flags and pack prices. One
 * instance is kept per application, and every write here uses apply(), so the value is readable at
 * once and reaches disk later. The getters return an empty string, 0 or false when a key is
 * absent, so the contain methods are the only way to tell a never-set key from one saved with that
 * same value.
 */
package com.solvenor.logomaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved choices. Each contain/get/put triple reads and writes one key.
 */
public class SharedPreferencesUtils {
    private static final String PREF_NAME = "logo_maker_pref";
    private static final String KEY_COMPANY = "key_user_company";
    private static final String KEY_SLOGAN = "key_user_slogan";
    private static final String KEY_INDUSTRY_INDEX = "key_user_industry_index";
    private static final String KEY_FONT_INDEX = "key_user_font_index";
    private static final String KEY_RATED = "key_rated";
    private static final String KEY_TEMPLATE_VERSION = "key_template_version";
    private static final String KEY_LANGUAGE_PICKER_SHOWN = "key_language_picker_shown";
    private static final String KEY_ONBOARDING_SHOWN = "key_onboarding_shown";
    private static SharedPreferencesUtils sInstance;
    /**
     * Held only so getInstance can notice that the application has changed.
     */
    private final Context mContext;
    private final SharedPreferences mPref;

    private SharedPreferencesUtils(Context context) {
        mContext = context.getApplicationContext();
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        // A new application (each Robolectric test has its own) gets a new instance.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new SharedPreferencesUtils(context);
        }
        return sInstance;
    }

    public boolean containUserCompany() {
        return mPref.contains(KEY_COMPANY);
    }

    public String getUserCompnayName() {
        // Gives "" both when no name was saved and when an empty name was saved;
        // containUserCompany separates the two.
        return mPref.getString(KEY_COMPANY, "");
    }

    public void putUserCompanyName(String name) {
        mPref.edit().putString(KEY_COMPANY, name).apply();
    }

    public boolean containUserSlogan() {
        return mPref.contains(KEY_SLOGAN);
    }

    public String getUserSlogan() {
        return mPref.getString(KEY_SLOGAN, "");
    }

    public void putUserSlogan(String slogan) {
        mPref.edit().putString(KEY_SLOGAN, slogan).apply();
    }

    public boolean containIndustryIndex() {
        return mPref.contains(KEY_INDUSTRY_INDEX);
    }

    public int getUserIndustryIndex() {
        // An unset key and a saved first index both read as 0, so containIndustryIndex decides
        // whether the user has chosen one.
        return mPref.getInt(KEY_INDUSTRY_INDEX, 0);
    }

    public void putUserIndustryIndex(int index) {
        mPref.edit().putInt(KEY_INDUSTRY_INDEX, index).apply();
    }

    public boolean containUserFontIndex() {
        return mPref.contains(KEY_FONT_INDEX);
    }

    public int getUserFontIndex() {
        // Same as the industry index: 0 may mean unset, so check containUserFontIndex first.
        return mPref.getInt(KEY_FONT_INDEX, 0);
    }

    public void putUserFontIndex(int index) {
        mPref.edit().putInt(KEY_FONT_INDEX, index).apply();
    }

    /**
     * Stays false until putRated(true) is called.
     */
    public boolean getRated() {
        return mPref.getBoolean(KEY_RATED, false);
    }

    public void putRated(boolean rated) {
        mPref.edit().putBoolean(KEY_RATED, rated).apply();
    }

    public boolean containTemplateVersion() {
        return mPref.contains(KEY_TEMPLATE_VERSION);
    }

    public int getTemplateVersion() {
        // Returns 0 when no version was ever stored; containTemplateVersion tells that apart from
        // a stored 0.
        return mPref.getInt(KEY_TEMPLATE_VERSION, 0);
    }

    public void putTemplateVersion(int version) {
        mPref.edit().putInt(KEY_TEMPLATE_VERSION, version).apply();
    }

    /**
     * Set once the first launch's flow (onboarding, purchase screen) is done.
     */
    public boolean getLanguagePickerShown() {
        return mPref.getBoolean(KEY_LANGUAGE_PICKER_SHOWN, false);
    }

    public void putLanguagePickerShown(boolean shown) {
        mPref.edit().putBoolean(KEY_LANGUAGE_PICKER_SHOWN, shown).apply();
    }

    public boolean getOnboardingShown() {
        return mPref.getBoolean(KEY_ONBOARDING_SHOWN, false);
    }

    public void putOnboardingShown(boolean shown) {
        mPref.edit().putBoolean(KEY_ONBOARDING_SHOWN, shown).apply();
    }

    /** The price last known for a pack of the older purchase dialog, else its default price. */
    public String getPricePack(com.solvenor.logomaker.widget.PurchaseDialog.PURCHASE_PACK pack) {
        // The key is built from the pack label, so a pack labelled "gold" is read from
        // key_price_gold; no method here writes these keys, so the value comes from elsewhere or
        // from DEFAULT_PRICE_HASHMAP.
        return mPref.getString("key_price_" + pack.getLabel(),
                com.solvenor.logomaker.widget.PurchaseDialog.DEFAULT_PRICE_HASHMAP.get(pack.getLabel()));
    }
}
