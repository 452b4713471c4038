package com.solvenor.logomaker.ui.purchase

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.databinding.BlActivityDualWeeklyPurchaseBinding
import com.lanbenix.billing.databinding.BlItemProFeatureCheckBinding
import com.lanbenix.billing.ext.getSpannableString
import com.lanbenix.billing.ext.openPrivacyLink
import com.lanbenix.billing.ext.openTermsLink
import com.solvenor.logomaker.R
import com.solvenor.logomaker.common.Constants
import com.lanbenix.billing.R as BR

/**
 * The Go Pro screen: the Pro features, a weekly plan with a free trial and one without, the trial
 * switch that picks between them, and the purchase of the picked plan.
 */
class ProPurchaseActivity : MyBaseBillingActivity() {
    private lateinit var binding: BlActivityDualWeeklyPurchaseBinding
    private var trialProduct: ProductDetails? = null
    private var directProduct: ProductDetails? = null

    override fun createContentView(): View {
        binding = BlActivityDualWeeklyPurchaseBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.rvAllFeatures.layoutManager = LinearLayoutManager(this)
        binding.rvAllFeatures.adapter = FeatureAdapter(resources.getStringArray(R.array.pro_features))
        binding.btnCancel.setOnClickListener { finish() }
        binding.rowTrial.setOnClickListener { binding.swEnableFreeTrial.isChecked = true }
        binding.rowDirect.setOnClickListener { binding.swEnableFreeTrial.isChecked = false }
        binding.swEnableFreeTrial.setOnCheckedChangeListener { _, _ -> showSelection() }
        binding.btnPurchase.setOnClickListener { purchaseSelectedPlan() }
        val terms = getString(BR.string.bl_terms)
        val privacy = getString(BR.string.bl_privacy_policy)
        binding.tvPolicy.text = getString(BR.string.bl_des_terms_policy, terms, privacy)
            .getSpannableString(terms, privacy, binding.tvPolicy.currentTextColor, { openTermsLink() }, { openPrivacyLink() })
        binding.tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        showPlans()
        showSelection()
    }

    override fun billingSetupSuccess() {
        trialProduct = BillingCache.instance.getProductDetails(Constants.PURCHASE_SUBSCRIPTION_WEEKLY_TRIAL_3D)
        directProduct = BillingCache.instance.getProductDetails(Constants.PURCHASE_SUBSCRIPTION_WEEKLY_NOTRIAL_1)
        showPlans()
    }

    private fun showPlans() {
        val trialDays = getFreeTrialDays(trialProduct)
        val trialPrice = getPriceText(trialProduct)
        val directPrice = getPriceText(directProduct)
        binding.tvTrialTitle.text = if (trialDays > 0) getString(BR.string.bl_label_price_weekly_trial, trialDays)
        else getString(BR.string.free_trial)
        binding.tvTrialSubtitle.text = getString(BR.string.bl_label_price_weekly_trial_then, trialPrice)
        binding.tvTrialPrice.text = getString(BR.string.bl_per_week, trialPrice)
        binding.tvDirectTitle.text = getString(BR.string.bl_label_weekly_access)
        binding.tvDirectSubtitle.text = getString(BR.string.bl_cancel_anytime)
        binding.tvDirectPrice.text = getString(BR.string.bl_per_week, directPrice)
        binding.tvSub2Trial.text = getString(BR.string.lb_d_day_free_then_s_week, trialDays, trialPrice)
        binding.tvSub2Direct.text = getString(BR.string.bl_per_week, directPrice)
    }

    private fun showSelection() {
        val trial = binding.swEnableFreeTrial.isChecked
        binding.rbTrial.isChecked = trial
        binding.rbDirect.isChecked = !trial
        binding.tvMessageTrial.setText(if (trial) BR.string.bl_free_trial_enabled else BR.string.bl_enable_free_trial)
        binding.btnPurchase.setText(if (trial) BR.string.start_free_trial else BR.string.bl_continue)
        binding.tvGuideTrial.visibility = if (trial) View.VISIBLE else View.GONE
        binding.tvSub2Trial.visibility = binding.tvGuideTrial.visibility
        binding.tvGuideDirect.visibility = if (trial) View.GONE else View.VISIBLE
        binding.tvSub2Direct.visibility = binding.tvGuideDirect.visibility
    }

    private fun purchaseSelectedPlan() {
        val product = if (binding.swEnableFreeTrial.isChecked) trialProduct else directProduct
        if (product == null) {
            Toast.makeText(this, BR.string.purchase_error, Toast.LENGTH_SHORT).show()
            return
        }
        startPurchase(product, object : BillingActivityLifeCycle.PurchaseResultCallback {
            override fun onTrial() {}

            override fun onPurchaseComplete(result: BillingResult, purchases: List<Purchase>?) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK && hasPurchasedProduct()) {
                    Toast.makeText(this@ProPurchaseActivity, BR.string.you_have_successfully_purchased_the_subscription, Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK)
                    finish()
                } else if (result.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(this@ProPurchaseActivity, BR.string.purchase_error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private class FeatureAdapter(private val features: Array<String>) :
        RecyclerView.Adapter<FeatureAdapter.Holder>() {
        class Holder(val binding: BlItemProFeatureCheckBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(BlItemProFeatureCheckBinding.inflate(android.view.LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.tvFeatureName.text = features[position]
        }

        override fun getItemCount() = features.size
    }
}
