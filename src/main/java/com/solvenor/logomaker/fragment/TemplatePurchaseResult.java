/*
 * Handles purchase outcomes for the template list. On success it opens WatermarkDesignActivity
 * with the fragment's selected template, in simplified form, under the same key the fragment uses.
 * Trial and failure outcomes do nothing.
 */
package com.solvenor.logomaker.fragment;

import android.content.Intent;

import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.utils.PurchaseUtils;
import com.solvenor.logomaker.widget.PurchaseDialog;

class TemplatePurchaseResult implements PurchaseUtils.OnPurchaseResult {
    final TemplateListFragment fragment;

    TemplatePurchaseResult(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTrial() {

    }

    @Override
    public void onSuccess(PurchaseDialog.PURCHASE_PACK purpose) {
        Intent intent = new Intent(fragment.getActivity(), WatermarkDesignActivity.class);
        // Reads the selection through the package-private accessor, so a template must already be
        // selected.
        intent.putExtra("key_template", TemplateListFragment.getSelectedTemplate(this.fragment).toSimple());
        fragment.startActivity(intent);
    }

    @Override
    public void onFailure(int resultCode, Throwable t) {

    }
}
