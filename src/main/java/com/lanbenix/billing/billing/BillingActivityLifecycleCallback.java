package com.lanbenix.billing.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * What a screen hands to BillingActivityLifeCycle: its product ids and the billing events it hears.
 */
public interface BillingActivityLifecycleCallback {
    @NonNull
    List<String> getInAppProductList();

    @NonNull
    List<String> getSubscriptionProductList();

    void initPurchase();

    void onBillingSetupSuccess();

    void onBillingSetupFailed(int responseCode, @NonNull String message);

    void onBillingServiceConnected();

    void onBillingServiceDisconnected();

    void onValidPurchaseUpdate(@NonNull List<? extends Purchase> purchases);
}
