/*
 * Test screen for billing. One button starts a purchase of a fixed pack. The other consumes every
 * cached subscription and product SKU through the billing processor, then refills the cache from
 * what the processor reports as owned. Views and click handlers are wired by the binder in
 * onCreate.
 */
package com.solvenor.logomaker;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.logomaker.base.BillingActivity;
import com.solvenor.logomaker.utils.PurchaseCached;
import com.solvenor.logomaker.widget.PurchaseDialog;

public class TestBillingActivity extends BillingActivity {
    private static final String TAG = TestBillingActivity.class.getName();

    /**
     * Its label is what gets passed to purchase, so change this value to test another pack.
     */
    private PurchaseDialog.PURCHASE_PACK test_pack =PurchaseDialog.PURCHASE_PACK.monthly;
    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_billing);
        // Must follow setContentView so that both button ids resolve.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.btnPurchasePeriod)
    void onPurchasePeriod(){
        purchase(this,test_pack.getLabel());
    }
    @OnClick(R.id.btnReset)
    void onReset(){
        PurchaseCached purchaseCached = PurchaseCached.getInstance(this);
        for (String sku: purchaseCached.getSubscriptions()){
            getBillingProcessor();
            getBillingProcessor().consumePurchase(sku);
        }

        for (String sku: purchaseCached.getProducts()){
            getBillingProcessor();
            getBillingProcessor().consumePurchase(sku);
        }

        // The cache is rewritten only after both consume loops, so it holds the processor's owned
        // lists as they stand after consuming.
        purchaseCached.setProducts(getBillingProcessor().listOwnedProducts());
        purchaseCached.setSubscriptions(getBillingProcessor().listOwnedSubscriptions());
    }
}
