/*
 * Starts Play Store purchases and subscriptions through one BillingProcessor that is created in
 * onCreate and released in onDestroy. Store results come back through onActivityResult and are
 * routed into the processor. After each completed purchase, the owned lists in PurchaseCached are
 * rewritten from what the processor reports.
 */
package com.solvenor.logomaker.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.common.Constants;
import com.solvenor.logomaker.utils.PurchaseCached;
import com.solvenor.logomaker.widget.PurchaseDialog;

/**
 * A screen on the older billing stack: it holds a BillingProcessor bound to the Play Store and
 * keeps PurchaseCached in step with what it reports as owned.
 */
public abstract class BillingActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    private BillingProcessor billingProcessor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the context and the handler, so the processor's callbacks arrive at
        // onProductPurchased and onBillingError here.
        billingProcessor = new BillingProcessor(this, Constants.KEY_PURCHASE_BASE64, this);
    }

    public BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    /** Buys a pack by its label: the one-time pack as a product, the others as subscriptions. */
    public void purchase(Activity activity, String productId) {
        // Only an exact match with the one-time pack label goes to purchase; any other id, null
        // included, is sent to subscribe.
        boolean started = PurchaseDialog.PURCHASE_PACK.one_time.getLabel().equals(productId)
                ? billingProcessor.purchase(activity, productId)
                : billingProcessor.subscribe(activity, productId);
        // A false return means no purchase flow opened, so the user still gets the error toast.
        if (!started) {
            onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        PurchaseCached purchaseCached = PurchaseCached.getInstance(this);
        // Both lists are replaced in full rather than adding productId alone, so the cache
        // reflects everything owned, not just this purchase.
        purchaseCached.setProducts(billingProcessor.listOwnedProducts());
        purchaseCached.setSubscriptions(billingProcessor.listOwnedSubscriptions());
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Every errorCode and throwable leads to the same toast; neither is inspected.
        Toast.makeText(this, R.string.purchase_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The processor returns true for results from its own purchase flow; any other result goes
        // on to the normal handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // After this call the processor held by getBillingProcessor has been released, so callers
        // must not use it once the activity is destroyed.
        billingProcessor.release();
        super.onDestroy();
    }

    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
}
