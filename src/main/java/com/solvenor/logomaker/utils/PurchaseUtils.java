package com.solvenor.logomaker.utils;

import com.solvenor.logomaker.widget.PurchaseDialog;

public class PurchaseUtils {
    /** What a screen that asked for a purchase hears back. */
    public interface OnPurchaseResult {
        void onSuccess(PurchaseDialog.PURCHASE_PACK pack);

        void onTrial();

        void onFailure(int errorCode, Throwable error);
    }
}
