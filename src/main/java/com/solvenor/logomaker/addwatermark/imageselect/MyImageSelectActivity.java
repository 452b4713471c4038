package com.solvenor.logomaker.addwatermark.imageselect;

import android.content.Intent;

import com.darsh.multipleimageselect.activities.ImageSelectActivity;
import com.darsh.multipleimageselect.helpers.ImagesCache;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;

/**
 * The images of the album that MyAlbumSelectActivity opens, with its rule: a free user picks at
 * most 10 images and is offered the pro screen past that.
 */
public class MyImageSelectActivity extends ImageSelectActivity {
    @Override
    protected boolean I() {
        return MyAlbumSelectActivity.isPremium() || ImagesCache.getInstance().getImages().size() < 10;
    }

    @Override
    protected void onPickRefused() {
        super.onPickRefused();
        startActivityForResult(new Intent(this, ProPurchaseActivity.class), 1001);
    }
}
