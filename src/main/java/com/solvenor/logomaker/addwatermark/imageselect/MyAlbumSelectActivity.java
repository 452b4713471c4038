/*
 * Gates the album picker on billing state and sends album taps on to the image picker. The
 * override I() returns true when any of nine product ids is cached as purchased, or when fewer
 * than 10 images sit in the shared ImagesCache, and onPickRefused opens the purchase screen.
 * onCreate builds the billing lifecycle object and registers this activity as its callback, and
 * initPurchase then attaches that same object as a lifecycle observer.
 */
package com.solvenor.logomaker.addwatermark.imageselect;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.BillingCache;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;
import com.lanbenix.billing.billing.BillingActivityLifecycleCallback;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.helpers.ImagesCache;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;
import com.solvenor.logomaker.utils.LogEventUtil;

import java.util.Arrays;
import java.util.List;

public class MyAlbumSelectActivity extends AlbumSelectActivity implements BillingActivityLifecycleCallback {
    BillingActivityLifeCycle billingLifeCycle;

    /**
     * Asks BillingCache about each id in turn and stops at the first one purchased, so an id left
     * out of this chain never counts as premium, even if it appears in the product lists below.
     */
    static boolean isPremium() {
        return BillingCache.getInstance().isPurchase("monthly")
                || BillingCache.getInstance().isPurchase("weekly")
                || BillingCache.getInstance().isPurchase("weekly_9")
                || BillingCache.getInstance().isPurchase("weekly_14")
                || BillingCache.getInstance().isPurchase("yearly")
                || BillingCache.getInstance().isPurchase("yearly_39")
                || BillingCache.getInstance().isPurchase("pro_yearly_discount")
                || BillingCache.getInstance().isPurchase("pro_yearly_discount_2")
                || BillingCache.getInstance().isPurchase("one_time");
    }

    @Override
    protected boolean I() {
        // Without a purchase, 10 is the cap on cached images: with 9 in the cache this returns
        // true, and with 10 it returns false.
        return isPremium() || ImagesCache.getInstance().getImages().size() < 10;
    }

    @Override
    protected void onPickRefused() {
        super.onPickRefused();
        // Request code 1001 tags the result that comes back from the purchase screen.
        startActivityForResult(new Intent(this, ProPurchaseActivity.class), 1001);
    }

    @NonNull
    @Override
    public List<String> getInAppProductList() {
        return Arrays.asList(
                "weekly",
                "weekly_9",
                "monthly",
                "yearly"
        );
    }

    @NonNull
    @Override
    public List<String> getSubscriptionProductList() {
        return Arrays.asList(
                "one_time"
        );
    }

    @Override
    public void onBillingServiceConnected() {

    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onBillingSetupSuccess() {

    }

    @Override
    public void onBillingSetupFailed(int responseCode, @NonNull String errorMessage) {

    }

    @Override
    public void onValidPurchaseUpdate(@NonNull List<? extends Purchase> purchases) {

    }

    @Override
    public void initPurchase() {
        getLifecycle().addObserver(billingLifeCycle);
    }

    @Override
    public void onAlbumClick(String selectedAlbumName) {
        super.onAlbumClick(selectedAlbumName);
        Bundle bundle = new Bundle();
        bundle.putString("ALBUM_NAME", selectedAlbumName);
        // The album name is logged under ALBUM_NAME before the image picker opens.
        LogEventUtil.logBundle(this, bundle);
        Intent intent = new Intent(getApplicationContext(), MyImageSelectActivity.class);
        intent.putExtra("album", selectedAlbumName);
        intent.putExtra("type", getMediaType());
        // Request code 2000 tags the image picker's result, and the picker receives the album and
        // media type as the "album" and "type" extras.
        startActivityForResult(intent, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field stays null until this line, and initPurchase hands it to addObserver.
        billingLifeCycle = new BillingActivityLifeCycle(this, getApplication());
        billingLifeCycle.setBillingActivityLifecycleCallback(this);
    }
}
