/*
 * Builds and shows a full-width, uncancelable discount-offer dialog for one product. show()
 * records the install time, checks the cached product details and asks SaleStagesHelper for the
 * current sale stage. It then attaches the reused view via inflateView (button listeners, price
 * text) and styles it for that stage in bindSaleStage before creating and showing the AlertDialog.
 * The dialog closes through dismiss(), which the close button and the stage countdown timer both
 * call. The isShowing flag is kept by hand in show, dismiss and setShowing.
 */
package com.lanbenix.billing.dialog

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.BillingInfoCache
import com.lanbenix.billing.R
import com.lanbenix.billing.databinding.BlDialogDiscountBinding
import com.lanbenix.billing.ext.calculateCountdown
import com.lanbenix.billing.ext.getDiscountSpannableString
import com.lanbenix.billing.ext.getFlashSaleSpannableString
import com.lanbenix.billing.ext.getFreeTrialDays
import com.lanbenix.billing.ext.getLowestAndHighestNonTrialProductPrice
import com.lanbenix.billing.ext.getPriceLong
import com.lanbenix.billing.ext.getPriceText
import com.lanbenix.billing.ext.getSpannableString
import com.lanbenix.billing.ext.openPrivacyLink
import com.lanbenix.billing.ext.openTermsLink
import com.lanbenix.billing.ext.setDimensionRatio
import com.lanbenix.billing.ext.setVerticalBias
import com.lanbenix.billing.helper.SaleStage
import com.lanbenix.billing.helper.SaleStagesHelper
import com.lanbenix.billing.sharepref.BillingPreferenceUtil
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class DiscountDialog(
    private val context: Context,
    private val productId: String,
    private val purchaseCallback: () -> Unit,
    private val userDismissCallback: () -> Unit
) {
    /**
     * Inflated once on first use, so each show() reuses the same view tree and its current text,
     * colors and listeners.
     */
    private val binding by lazy { BlDialogDiscountBinding.inflate(LayoutInflater.from(context)) }
    private var job: Job? = null
    private var rootView: View? = null
    private lateinit var uiScope: CoroutineScope
    private var dialog: AlertDialog? = null
    /**
     * Kept for the whole object: the view is set on it once, and each show() creates a fresh
     * dialog from it.
     */
    private var builder: AlertDialog.Builder? = AlertDialog.Builder(context)
    private var isShowing = false

    @Deprecated("From 2025 update, isSinglePriceProductId is true by default and should not be modified, will be deleted in the next releases")
    private val isSinglePriceProductId = true

    /**
     * hours is the countdown value from show(). A positive value starts the timer, which calls
     * dismiss when it ends. Zero or less hides the timer view.
     */
    private fun bindSaleStage(saleStage: SaleStage, hours: Long) = binding.run {
        btnClose.setVerticalBias(saleStage.closeButtonVerticalBias)
        clContent.setDimensionRatio(saleStage.backgroundRatio)
        btnBuy.setBackgroundResource(saleStage.buttonBuyBackgroundResId)
        timerView.setCellBackground(saleStage.timerDigitBackgroundResId)
        timerView.setCellTextColor(saleStage.mainTextColor, saleStage.secondaryTextColor)
        with(Glide.with(context)) {
            load(saleStage.backgroundResId).into(imgBackground)
            load(saleStage.offImageResId).into(imgDiscountText)
            load(saleStage.closeButtonResId).into(btnClose)
        }
        tvGetPremium.setTextColor(saleStage.mainTextColor)
        tvLimitedTimeOffer.setTextColor(saleStage.mainTextColor)
        tvPrice.setTextColor(saleStage.mainTextColor)
        llDescription.setTextColor(saleStage.secondaryTextColor)
        tvOfferExpire.setTextColor(saleStage.secondaryTextColor)
        tvPolicy1.setTextColor(saleStage.secondaryTextColor)
        tvPolicy2.setTextColor(saleStage.secondaryTextColor)
        val tvTerms = context.getString(R.string.bl_terms)
        val tvPrivacy = context.getString(R.string.bl_privacy_policy)
        val policyText: String = context.getString(
            R.string.bl_des_terms_policy,
            tvTerms,
            tvPrivacy
        )
        // Marks the terms and privacy names inside the formatted policy sentence as styled,
        // clickable spans that open their links.
        val spannableString = policyText.getSpannableString(
            styledText = tvTerms,
            styledText2 = tvPrivacy,
            styledTextColor = saleStage.secondaryTextColor,
            termsClickAction = { context.openTermsLink() },
            privacyClickAction = { context.openPrivacyLink() })
        tvPolicy1.text = spannableString
        // Without LinkMovementMethod the TextView does not pass touches to the click spans, so the
        // links would not respond.
        tvPolicy1.movementMethod = LinkMovementMethod.getInstance()
        // Each bind creates a new Job and a main-thread scope for this run of the timer.
        job = Job()
        uiScope = CoroutineScope(Dispatchers.Main + job!!)
        if (hours > 0L) {
            timerView.startTimer(
                duration = hours,
                lifecycleScope = uiScope,
                onTimeFinish = ::dismiss,
                onTick = {}
            )
        } else {
            timerView.visibility = View.GONE
        }
    }

    private fun inflateView() {
        // The view is handed to the builder only on the first call, and later calls reuse what the
        // builder already holds.
        if (builder != null && rootView == null) {
            rootView = binding.root
            builder?.setView(rootView)
        }
        // A View that still has a parent cannot be added to another window, so it is detached from
        // any earlier dialog first.
        rootView?.parent?.let {
            (it as ViewGroup).removeView(rootView)
        }
        initListener()
        // Prices come from the shared cache, not from a new query.
        val productWithDetails = BillingInfoCache.productWithProductDetails
        updatePrice(productWithDetails)
    }

    private fun initListener() = binding.run {
        btnBuy.setOnClickListener { purchaseCallback.invoke() }
        btnClose.setOnClickListener {
            userDismissCallback.invoke()
            dismiss()
        }
    }

    // Fills the price views with sample values for previewing the layout.
    private fun testUpdatePrice() {
        val microPrice = 499000000000L
        if (isSinglePriceProductId) {
            binding.tvPrice.text = context.getFlashSaleSpannableString(
                "499.000 đ", microPrice to "VND"
            )
        } else {
            binding.tvPrice.text = context.getDiscountSpannableString(
                "999.000 đ", "499.000 đ", microPrice to "VND"
            ).second
        }
        binding.btnBuy.text = String.format(context.getString(R.string.bl_label_start_days_free_trial), 3)
    }

    private fun updatePrice(productWithDetails: Map<String, ProductDetails>) {
        // If the product is not in the map, the map is written back to the cache and the method
        // returns. The price text and button label then keep their previous or layout values.
        val productDetails = productWithDetails[productId] ?: return run {
            BillingInfoCache.productWithProductDetails = productWithDetails
        }
        // This flag is the constant true, so only the single-price branch runs.
        if (isSinglePriceProductId) {
            productDetails.getPriceLong()?.let { priceMicro ->
                val priceText = productDetails.getPriceText()
                binding.tvPrice.text = context.getFlashSaleSpannableString(
                    priceText, priceMicro
                )
            }
            val freeTrialDurationDays = productDetails.getFreeTrialDays()
            // A 3-day trial gives the "start days free trial" text formatted with 3, while 0 days
            // gives the "get offer now" label.
            binding.btnBuy.text = if (freeTrialDurationDays > 0) {
                String.format(context.getString(R.string.bl_label_start_days_free_trial), freeTrialDurationDays)
            } else {
                context.getString(R.string.bl_get_offer_now)
            }
        } else {
            // In this path the highest non-trial price is the crossed-out price and the lowest is
            // the offer price.
            val (lowestPrice, highestPrice) = productDetails.getLowestAndHighestNonTrialProductPrice()
            productDetails.getPriceLong()?.let { priceMicro ->
                binding.tvPrice.text = context.getDiscountSpannableString(
                    highestPrice, lowestPrice, priceMicro
                ).second
            }
        }
        BillingInfoCache.productWithProductDetails = productWithDetails
    }

    fun dismiss() {
        dialog?.let {
            // The dialog is closed only while the context is a live Activity. Otherwise the call
            // does nothing and isShowing stays true.
            if (context !is Activity || context.isFinishing || context.isDestroyed) return
            it.dismiss()
            isShowing = false
        }
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    fun setShowing(isShowing: Boolean) {
        this.isShowing = isShowing
    }

    fun show() {
        BillingPreferenceUtil.setInstallTime(context, System.currentTimeMillis())
        // Both parts must hold, and an empty map never contains the key, so show() stops only when
        // the cache is empty. A non-empty cache without this product still shows the dialog, with
        // the price left unfilled.
        if (BillingInfoCache.productWithProductDetails.isEmpty() && BillingInfoCache.productWithProductDetails.containsKey(
                productId
            ).not()
        ) return
        val (saleStage, expiryInfo) = SaleStagesHelper.getCurrentSaleStage(context)
        // With no active sale stage or expiry, the user-dismiss callback runs and nothing is
        // shown.
        if (saleStage == null || expiryInfo == null) return userDismissCallback.invoke()
        // Only the end time from expiryInfo is used, and calculateCountdown turns it into the
        // timer duration.
        val (_, endTimeSecond: Long) = expiryInfo
        // If detaching or inflating throws a NullPointerException, inflateView is run once more
        // outside this try.
        try {
            rootView?.parent?.let {
                (it as ViewGroup).removeView(rootView)
            }
            inflateView()
        } catch (e: NullPointerException) {
            inflateView()
        }
        bindSaleStage(saleStage, endTimeSecond.calculateCountdown())
        // Each call builds a new AlertDialog, and the reused view is attached to it.
        dialog = builder?.create()
        // The title feature must be requested before show(), so this step comes first.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back press and outside touches cannot close the dialog. Only the close button, the timer
        // or a call to dismiss() does.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
        isShowing = true
    }
}
