/*
 * Handles a purchase check's result for a template list fragment: success opens the watermark
 * design screen with the selected template; failure and trial do nothing.
 */
package com.solvenor.logomaker.fragment;

import android.content.Intent;

import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.utils.PurchaseUtils;
import com.solvenor.logomaker.widget.PurchaseDialog;

class OpenDesignResultListener implements PurchaseUtils.OnPurchaseResult {
    final TemplateListFragment fragment;

    OpenDesignResultListener(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PurchaseDialog.PURCHASE_PACK product) {
        Intent intentDesign = new Intent(fragment.getActivity(), WatermarkDesignActivity.class);
        // The selection is read through a static accessor when success arrives and passed in its
        // toSimple() form under KEY_TEMPLATE.
        intentDesign.putExtra(TemplateListFragment.KEY_TEMPLATE, TemplateListFragment.getSelectedTemplate(fragment).toSimple());
        fragment.startActivity(intentDesign);
    }

    @Override
    public void onFailure(int error, Throwable throwable) {

    }

    @Override
    public void onTrial() {

    }
}
