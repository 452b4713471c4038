/*
 * Fills in BaseSplashActivity's hooks: which billing products to check, where the language-picker
 * and onboarding flags are stored, how the ad SDK starts and which screen ends the flow. The base
 * class calls these hooks. The flags are kept in SharedPreferencesUtils and the pro flag in
 * BillingPreferenceUtil.
 */
package com.solvenor.logomaker;

import android.app.Activity;
import android.content.Intent;

import com.lanbenix.billing.sharepref.BillingPreferenceUtil;
import com.lanbenix.languagepicker.onboarding.OnboardingActivity;
import com.lanbenix.languagepicker.splash.BaseSplashActivity;
import com.lanbenix.tormezo.AdsConstant;
import com.lanbenix.tormezo.AdsUtils;
import com.solvenor.logomaker.ui.purchase.MyBaseBillingActivity;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * The launcher: the splash, then on the first launch the onboarding and the purchase screen, then
 * the main menu.
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public void onBillingSetupSuccess() {
        // Once billing is connected, a found purchase turns ads off through
        // AdsConstant.isNeverShow and saves the pro flag with BillingPreferenceUtil.
        boolean isPremium = hasPurchasedProduct();
        AdsConstant.isNeverShow = isPremium;
        BillingPreferenceUtil.setPro(this, isPremium);
    }

    @Override
    public void setHasShownLanguagePicker() {
        SharedPreferencesUtils.getInstance(this).putLanguagePickerShown(true);
    }

    @Override
    public void setHasShownOnboarding() {
        SharedPreferencesUtils.getInstance(this).putOnboardingShown(true);
    }

    @Override
    public void handleInitializeAdSdk() {
        AdsUtils.INSTANCE.init(getApplicationContext(), false, false, false, null);
    }

    @Override
    public void handleShowNextScreen(boolean isOnboardingShown) {
        // Every path ends at MainMenuActivity; isOnboardingShown does not change the target.
        startActivity(new Intent(this, MainMenuActivity.class));
        finish();
    }

    @Override
    public int getAppIconResId() {
        return R.drawable.ic_launcher;
    }

    @Override
    public int getAppNameResId() {
        return R.string.app_name;
    }

    @Override
    public List<String> getSubscriptionProductList() {
        return MyBaseBillingActivity.Companion.getSUBSCRIPTION_PRODUCTS();
    }

    @Override
    public List<String> getInAppProductList() {
        return MyBaseBillingActivity.Companion.getIN_APP_PRODUCTS();
    }

    @Override
    public boolean getIsShowLanguagePicker() {
        // Requested while the stored flag is unset; once setHasShownLanguagePicker has stored it,
        // the picker is no longer requested.
        return !SharedPreferencesUtils.getInstance(this).getLanguagePickerShown();
    }

    @Override
    public boolean getIsShowOnboarding() {
        return !SharedPreferencesUtils.getInstance(this).getOnboardingShown();
    }

    @Override
    public Class<? extends Activity> getOnboardingActivityClass() {
        return OnboardingActivity.class;
    }

    /**
     * The purchase screen is part of the first launch only.
     */
    @Override
    public Class<? extends Activity> getPurchaseActivityClass() {
        // Returns null outside the first-launch flow.
        return isFirstLaunchFlow() ? ProPurchaseActivity.class : null;
    }

    @Override
    public void setupInit() {
    }
}
