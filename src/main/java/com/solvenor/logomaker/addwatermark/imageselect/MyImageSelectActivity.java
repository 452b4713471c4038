package com.solvenor.logomaker.addwatermark.imageselect;

import android.content.Intent;

import com.darsh.multipleimageselect.activities.ImageSelectActivity;
import com.darsh.multipleimageselect.helpers.ImagesCache;
import com.lanbenix.billing.BillingCache;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;

/**
 * The images of the album that MyAlbumSelectActivity opens, with its rule: a free user picks at
 * most 10 images and is offered the pro screen past that.
 */
public class MyImageSelectActivity extends ImageSelectActivity {
    /** The products MyAlbumSelectActivity counts as premium. */
    private static final String[] PREMIUM_PRODUCTS = {"monthly", "weekly", "weekly_9", "weekly_14",
            "yearly", "yearly_39", "pro_yearly_discount", "pro_yearly_discount_2", "one_time"};

    @Override
    protected boolean I() {
        for (String product : PREMIUM_PRODUCTS) {
            if (BillingCache.getInstance().isPurchase(product)) {
                return true;
            }
        }
        return ImagesCache.getInstance().getImages().size() < 10;
    }

    @Override
    protected void K() {
        super.K();
        startActivityForResult(new Intent(this, ProPurchaseActivity.class), 1001);
    }
}
