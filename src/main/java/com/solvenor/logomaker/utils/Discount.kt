package com.solvenor.logomaker.utils

import android.app.Activity
import android.content.Context
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.dialog.DiscountDialog
import com.lanbenix.billing.helper.SaleStagesHelper
import com.solvenor.logomaker.common.Constants

/**
 * The discount offer is for users who own nothing yet, and only inside a sale window.
 */
fun canShowDiscountDialog(context: Context): Boolean =
    BillingCache.instance.getPurchase().isEmpty() && SaleStagesHelper.isInSaleStage(context)

/**
 * Opens the sale's discount dialog on the discounted yearly plan when an offer can be shown.
 */
internal fun checkShowHalloweenDiscount(
    activity: Activity,
    onPurchase: () -> Unit,
    onDismiss: () -> Unit,
    onDialogCreated: (DiscountDialog) -> Unit
) {
    if (!canShowDiscountDialog(activity)) return
    val dialog = DiscountDialog(activity, Constants.PURCHASE_PREMIUM_YEARLY_DISCOUNT_2, onPurchase, onDismiss)
    onDialogCreated(dialog)
    dialog.show()
}
