/*
 * Wraps a BillingClientLifecycle that is created when the host lifecycle reaches onCreate, and
 * exposes that client's LiveData, product queries and purchase flow to an Activity. On onCreate it
 * builds the client, registers it on the same owner, copies its LiveData references into the
 * public fields and subscribes to its event LiveData, forwarding each event to
 * billingActivityLifecycleCallback. A successful setup first queries product details for the
 * callback's in-app and subscription lists and only then reports success. purchase stores one
 * PurchaseResultCallback, which the next purchase update event answers and clears. Every method
 * that touches billingClientLifecycle needs onCreate to have run first, because the field is
 * lateinit.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.analytics.ObfuscatedAccountId
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class BillingActivityLifeCycle(
    private val activity: Activity,
    private val application: Application
) : DefaultLifecycleObserver {

    /**
     * Stays null until onCreate runs, and then points at the client's validPurchases LiveData
     * itself; the same applies to the two fields below.
     */
    var purchases: MutableLiveData<List<Purchase>>? = null
    var pendingPurchase: LiveData<List<Purchase>>? = null
    var productsWithProductDetails: MutableLiveData<Map<String, ProductDetails>>? = null
    /**
     * Reading this before onCreate throws UninitializedPropertyAccessException, so public methods
     * called earlier fail.
     */
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Holds at most one in-flight callback; a second purchase call made before an update arrives
     * replaces the first, which then is never answered.
     */
    private var mPurchaseResultCallback: PurchaseResultCallback? = null
    var billingActivityLifecycleCallback: BillingActivityLifecycleCallback? = null
    private lateinit var lifecycleOwner: LifecycleOwner


    interface PurchaseResultCallback {
        fun onTrial()

        fun onPurchaseComplete(result: BillingResult, purchases: List<Purchase>?)
    }


    private fun withObfuscatedAccountId(builder: BillingFlowParams.Builder): BillingFlowParams.Builder {
        ObfuscatedAccountId.cached?.let {
            builder.setObfuscatedAccountId(it)
        }
        return builder
    }

    private fun billingFlowParamsBuilder(productDetails: ProductDetails, offerToken: String): BillingFlowParams.Builder =
        BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            ).let { withObfuscatedAccountId(it) }

    /**
     * Builds params without an offer token; purchase uses this variant only for in-app products.
     */
    private fun billingFlowParamsBuilder(productDetails: ProductDetails): BillingFlowParams.Builder =
        BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )
            ).let { withObfuscatedAccountId(it) }

    /**
     * Scans every pricing phase of every offer and returns the token of the offer holding the
     * single cheapest phase, zero-priced phases included. For example, offer A with phases [0,
     * 4990000] beats offer B with [3990000] because 0 is lowest. Ties keep the earlier offer
     * because the comparison is strict. An empty list, or offers with no phases, give "", which
     * purchase treats as having no token.
     */
    private fun leastPricedOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>): String {
        var leastPricedOfferToken = ""
        var leastPrice = Long.MAX_VALUE
        if (offerDetails.isNotEmpty()) {
            for (offerDetail in offerDetails) {
                for (pricingPhase in offerDetail.pricingPhases.pricingPhaseList) {
                    if (pricingPhase.priceAmountMicros < leastPrice) {
                        leastPrice = pricingPhase.priceAmountMicros
                        leastPricedOfferToken = offerDetail.offerToken
                    }
                }
            }
        }
        return leastPricedOfferToken
    }

    /**
     * Returns the billing period of the first zero-priced phase, in offer order then phase order.
     * It returns "" for non-SUBS products, null or empty offers, or when no phase is free.
     * return@let leaves only the let block, which works inside forEach because forEach is inline.
     */
    fun getFreeTrialPeriod(productDetails: ProductDetails): String {
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            val freeTrial = productDetails.subscriptionOfferDetails?.let { offerDetails ->
                if (offerDetails.isNotEmpty()) {
                    for (offer in offerDetails) {
                        offer.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                            if (pricingPhase.priceAmountMicros == 0L) {
                                return@let pricingPhase.billingPeriod
                            }
                        }
                    }
                }
                return@let ""
            } ?: ""

            return freeTrial
        }
        return ""
    }

    fun consumeAllPurchaseProduct(): Completable {
        return billingClientLifecycle.consumeAllPurchaseProduct()
    }

    fun consumePurchaseProducts(purchases: List<Purchase>): Completable {
        return billingClientLifecycle.consumePurchaseProducts(purchases)
    }

    fun reConnectToBillingService(){
        billingClientLifecycle.connectToPlayBillingService()
    }

    /**
     * The subscription is added to the client's compositeDisposable when it starts; the query runs
     * on the io scheduler and the result is delivered on the main thread.
     */
    fun getProductDetails(productId: String, productType: String): Single<ProductDetails> {
        return billingClientLifecycle.queryProductDetails(productId, productType)
            .doOnSubscribe { disposable -> billingClientLifecycle.compositeDisposable.add(disposable) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getProductDetails(
        productIds: List<String>,
        productType: String
    ): Single<List<ProductDetails>> {
        return billingClientLifecycle.queryProductDetails(
            productIds,
            productType
        )
            .doOnSubscribe { disposable -> billingClientLifecycle.compositeDisposable.add(disposable) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Throws if called before the client reports setup finished; after that it is true only when
     * the stored setup code is OK.
     */
    fun isIabServiceAvailable(): Boolean {
        if (billingClientLifecycle.isBillingSetupFinish) {
            return billingClientLifecycle.billingSetupCode == BillingClient.BillingResponseCode.OK
        } else throw RuntimeException("Cannot call isIabServiceAvailable while Billing Client Initializer not finish!")
    }

    fun isSubscriptionUpdateSupported(): Boolean {
        return billingClientLifecycle.isSubscriptionSupported
    }

    /**
     * Skips zero-priced phases and returns the formattedPrice of the cheapest paid phase across
     * all offers. For example, phases 0, 2990000 and 1990000 give the text for 1990000. It returns
     * "Unavailable" when there are no offers or no paid phase.
     */
    fun getLowestNonTrialProductPrice(productDetails: ProductDetails): String {
        var lowestProductPrice: String = "Unavailable"
        var leastPrice = Long.MAX_VALUE
        productDetails.subscriptionOfferDetails?.let { subscriptionOfferDetails ->
            if (subscriptionOfferDetails.isNotEmpty()) {
                for (offerDetail in subscriptionOfferDetails) {
                    for (pricingPhase in offerDetail.pricingPhases.pricingPhaseList) {
                        // Skip the trial phase
                        if (pricingPhase.priceAmountMicros > 0 && pricingPhase.priceAmountMicros < leastPrice) {
                            leastPrice = pricingPhase.priceAmountMicros
                            lowestProductPrice = pricingPhase.formattedPrice
                        }
                    }
                }
            }
        }

        return lowestProductPrice
    }


    /**
     * lifecycleOwner must be assigned before onInitObserver, because every observer below is bound
     * to it.
     */
    override fun onCreate(owner: LifecycleOwner) {
        lifecycleOwner = owner
        onInit(owner)
        onInitObserver()
    }

    private fun onInit(owner: LifecycleOwner) {
        billingClientLifecycle = BillingClientLifecycle(application)
        // The client is registered on the same owner, so it receives the same lifecycle events as
        // this class.
        owner.lifecycle.addObserver(billingClientLifecycle)
        purchases = billingClientLifecycle.validPurchases
        pendingPurchase = billingClientLifecycle.pendingPurchase
        productsWithProductDetails = billingClientLifecycle.productsWithProductDetails
    }

    private fun onInitObserver() {
        // Each purchase update goes to onPurchaseUpdate, which answers and then drops the callback
        // stored by purchase.
        billingClientLifecycle.onPurchaseUpdateEvent.observe(lifecycleOwner) {
            onPurchaseUpdate(it.billingResult, it.purchase)
        }
        billingClientLifecycle.validPurchaseUpdateEvent.observe(lifecycleOwner) {
            // A null update is forwarded as an empty list, so the callback never receives null.
            if (it == null) {
                billingActivityLifecycleCallback?.onValidPurchaseUpdate(ArrayList())
            } else billingActivityLifecycleCallback?.onValidPurchaseUpdate(it)
        }
        billingClientLifecycle.onBillingSetupFinished.observe(lifecycleOwner) {
            onBillingInitialized(it.responseCode, it.debugMessage)
        }
        billingClientLifecycle.onBillingServiceConnected.observe(lifecycleOwner) {
            billingActivityLifecycleCallback?.onBillingServiceConnected()
        }
        billingClientLifecycle.onBillingServiceDisconnect.observe(lifecycleOwner) {
            billingActivityLifecycleCallback?.onBillingServiceDisconnected()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        billingClientLifecycle.onDestroy(owner)
    }

    /**
     * Purchases are re-queried on every resume, but only once billing is supported and setup has
     * finished; resumes before setup do nothing here.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (billingClientLifecycle.isBillingSupport) {
            if (billingClientLifecycle.isBillingSetupFinish) {
                billingClientLifecycle.queryPurchase()
            }
        }
    }


    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    /**
     * With OK, product details are queried for the callback's lists, using empty lists when no
     * callback is set. Success is reported only after that query completes. A query error reports
     * the original setup code and message rather than the Throwable. Any other code reports
     * failure at once.
     */
    private fun onBillingInitialized(responseCode: Int, message: String) {
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            billingClientLifecycle.queryProductDetails(
                billingActivityLifecycleCallback?.inAppProductList ?: ArrayList(),
                billingActivityLifecycleCallback?.subscriptionProductList ?: ArrayList()
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {
                        billingActivityLifecycleCallback?.onBillingSetupSuccess()
                    }

                    override fun onError(e: Throwable) {
                        billingActivityLifecycleCallback?.onBillingSetupFailed(
                            responseCode,
                            message
                        )
                    }

                })
        } else {
            billingActivityLifecycleCallback?.onBillingSetupFailed(responseCode, message)
        }
    }

    fun purchase(productDetails: ProductDetails, callback: PurchaseResultCallback?) {
        purchase(productDetails, null, callback)
    }

    /**
     * In-app purchases ignore offerToken. For subscriptions, a supplied token is used only if it
     * matches one of the product's offers; otherwise the code falls back to leastPricedOfferToken.
     * For example, token "x" with no offer named "x" falls back to the cheapest-phase offer.
     */
    fun purchase(
        productDetails: ProductDetails,
        offerToken: String?,
        callback: PurchaseResultCallback?
    ) {
        mPurchaseResultCallback = callback
        val isInApp = productDetails.productType == BillingClient.ProductType.INAPP
        val selectedOfferToken: String? = when {
            isInApp -> null
            else -> {
                val offerDetails = productDetails.subscriptionOfferDetails
                offerToken?.takeIf { token -> offerDetails?.any { it.offerToken == token } == true }
                    ?: offerDetails?.let { leastPricedOfferToken(it) }
            }
        }
        val flowParams = if (isInApp) {
            billingFlowParamsBuilder(productDetails).build()
        } else {
            // This branch is reached when the offers are null or the cheapest-offer scan returned
            // "". The caller gets ITEM_UNAVAILABLE without any flow being launched, and the stored
            // callback is cleared first so a later update cannot reach it.
            if (selectedOfferToken.isNullOrEmpty()) {
                val result = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                    .setDebugMessage("No offer token available for product ${productDetails.productId}")
                    .build()
                mPurchaseResultCallback = null
                callback?.onPurchaseComplete(result, null)
                return
            }
            billingFlowParamsBuilder(productDetails, selectedOfferToken).build()
        }
        // Nothing is returned here; the outcome reaches the stored callback through
        // onPurchaseUpdateEvent and onPurchaseUpdate.
        billingClientLifecycle.launchBillingFlow(activity, flowParams)
    }

    /**
     * The callback is one-shot: updates that arrive with no purchase in progress are dropped.
     */
    private fun onPurchaseUpdate(billingResult: BillingResult, purchasesList: List<Purchase>) {
        mPurchaseResultCallback?.onPurchaseComplete(billingResult, purchasesList)
        mPurchaseResultCallback = null
    }

    /**
     * Returns, in their original order, the offers whose offerTags contain tag, or an empty list
     * when none match.
     */
    private fun retrieveEligibleOffers(
        offerDetails: List<ProductDetails.SubscriptionOfferDetails>,
        tag: String
    ): List<ProductDetails.SubscriptionOfferDetails> {
        val eligibleOffers = emptyList<ProductDetails.SubscriptionOfferDetails>().toMutableList()
        offerDetails.forEach { offerDetail ->
            if (offerDetail.offerTags.contains(tag)) {
                eligibleOffers.add(offerDetail)
            }
        }

        return eligibleOffers
    }


}
