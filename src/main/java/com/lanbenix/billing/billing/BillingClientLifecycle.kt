/*
 * Ties Play billing to a LifecycleOwner. onCreate builds the BillingClient once and starts
 * connecting. onBillingSetupFinished records whether billing and subscriptions are supported and,
 * on OK, reads the existing purchases. Purchases from those queries and from onPurchasesUpdated
 * both go through processPurchases, which acknowledges bought items, stores the valid and pending
 * lists in BillingCache and posts them to the LiveData fields. Product details and consuming are
 * exposed as RxJava Single and Completable values. While the client is not ready, these fail with
 * a BillingException carrying the last setup code. onDestroy clears compositeDisposable and ends
 * the connection.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.SingleLiveEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Holds the Play BillingClient for one screen: connects, reads product details and purchases,
 * acknowledges bought items and launches the purchase flow. Where Play is missing, setup reports
 * the client's own answer (billing unavailable) and no purchase is ever valid.
 */
class BillingClientLifecycle(private val application: Application) : DefaultLifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    data class PurchaseUpdateEvent(val billingResult: BillingResult, val purchase: List<Purchase>)

    /**
     * Carries the whole BillingResult, so subscribers can read its response code as well as the
     * debug message.
     */
    class BillingException(val result: BillingResult) : Exception(result.debugMessage)

    val validPurchases = MutableLiveData<List<Purchase>>()
    val pendingPurchase = MutableLiveData<List<Purchase>>()
    val productsWithProductDetails = MutableLiveData<Map<String, ProductDetails>>()
    val onPurchaseUpdateEvent = MutableLiveData<PurchaseUpdateEvent>()
    val validPurchaseUpdateEvent = SingleLiveEvent<List<Purchase>>()
    val onBillingSetupFinished = MutableLiveData<BillingResult>()
    val onBillingServiceConnected = SingleLiveEvent<Any>()
    val onBillingServiceDisconnect = SingleLiveEvent<Any>()

    var isBillingSupport = false
        private set
    var isBillingSetupFinish = false
        private set
    var isSubscriptionSupported = false
        private set
    /**
     * This stays SERVICE_DISCONNECTED until setup answers, so calls made before that fail with
     * this code.
     */
    var billingSetupCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        private set
    val compositeDisposable = CompositeDisposable()

    private var billingClient: BillingClient? = null

    override fun onCreate(owner: LifecycleOwner) {
        // A second onCreate reuses the existing client, and connectToPlayBillingService starts a
        // connection only while it is not ready.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
        }
        connectToPlayBillingService()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        compositeDisposable.clear()
        // endConnection is called only on a ready client.
        billingClient?.takeIf { it.isReady }?.endConnection()
    }

    fun connectToPlayBillingService() {
        billingClient?.takeIf { !it.isReady }?.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val client = billingClient ?: return
        billingSetupCode = billingResult.responseCode
        isBillingSupport = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        // Subscription support is asked only after a successful setup; otherwise it stays false.
        isSubscriptionSupported = isBillingSupport &&
                client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode ==
                BillingClient.BillingResponseCode.OK
        // This is set even when setup failed, so it means that setup has answered, not that
        // billing works.
        isBillingSetupFinish = true
        if (isBillingSupport) {
            onBillingServiceConnected.postValue(Unit)
            // queryPurchase reads isSubscriptionSupported, so both flags must be set before this
            // call.
            queryPurchase()
        }
        onBillingSetupFinished.postValue(billingResult)
    }

    override fun onBillingServiceDisconnected() {
        onBillingServiceDisconnect.postValue(Unit)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val list = purchases.orEmpty()
        // Only an OK result replaces the purchase lists; cancels and errors are still posted
        // below, with the list Play sent or an empty one.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) processPurchases(list)
        onPurchaseUpdateEvent.postValue(PurchaseUpdateEvent(billingResult, list))
    }

    fun queryPurchase() {
        val client = billingClient?.takeIf { it.isReady } ?: return
        val types = mutableListOf(BillingClient.ProductType.INAPP)
        if (isSubscriptionSupported) types.add(BillingClient.ProductType.SUBS)
        val all = mutableListOf<Purchase>()
        // Counts outstanding queries so that processPurchases runs once, after the last callback.
        // A failed type adds nothing but still counts down: INAPP OK with 2 purchases and SUBS
        // failing gives processPurchases over those 2.
        var left = types.size
        types.forEach { type ->
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) all.addAll(list)
                if (--left == 0) processPurchases(all)
            }
        }
    }

    private fun processPurchases(purchases: List<Purchase>) {
        // Purchases in any other state go into neither list.
        val valid = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        val pending = purchases.filter { it.purchaseState == Purchase.PurchaseState.PENDING }
        // The acknowledge result is ignored; a purchase still unacknowledged is sent again on the
        // next processPurchases.
        valid.filterNot { it.isAcknowledged }.forEach { acknowledge(it) }
        BillingCache.instance.setPurchases(valid)
        BillingCache.instance.setPendingPurchase(pending)
        validPurchases.postValue(valid)
        pendingPurchase.postValue(pending)
        validPurchaseUpdateEvent.postValue(valid)
    }

    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient?.acknowledgePurchase(params) {}
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        val client = billingClient
        // When the client is not ready, a result is built locally with the setup code, so the
        // caller sees it on onPurchaseUpdateEvent like a failed purchase.
        val result = if (client != null && client.isReady) client.launchBillingFlow(activity, params)
        else BillingResult.newBuilder().setResponseCode(billingSetupCode)
            .setDebugMessage("Billing service is not connected").build()
        // An OK launch posts nothing here; the outcome arrives later through onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            onPurchaseUpdateEvent.postValue(PurchaseUpdateEvent(result, emptyList()))
        }
    }

    fun queryProductDetails(productId: String, productType: String): Single<ProductDetails> =
        queryProductDetails(listOf(productId), productType).map { it.first() }

    fun queryProductDetails(productIds: List<String>, productType: String): Single<List<ProductDetails>> {
        // An empty id list succeeds without touching the client, so the zip below still works when
        // one of the lists is empty.
        if (productIds.isEmpty()) return Single.just(emptyList())
        return Single.create { emitter ->
            val client = billingClient?.takeIf { it.isReady }
            if (client == null) {
                // Readiness is checked when the Single is subscribed, not when it is built.
                emitter.onError(BillingException(BillingResult.newBuilder().setResponseCode(billingSetupCode).build()))
                return@create
            }
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            client.queryProductDetailsAsync(params) { result, list ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onSuccess(list)
                else emitter.onError(BillingException(result))
            }
        }
    }

    /**
     * Reads both lists, then publishes the map by product id and fills BillingCache.
     */
    fun queryProductDetails(inAppProductIds: List<String>, subscriptionProductIds: List<String>): Completable =
        queryProductDetails(inAppProductIds, BillingClient.ProductType.INAPP)
            .zipWith(queryProductDetails(subscriptionProductIds, BillingClient.ProductType.SUBS)) { a, b -> a + b }
            .doOnSuccess { list ->
                BillingCache.instance.addProductDetails(list)
                // associateBy keeps the last entry for a repeated productId.
                productsWithProductDetails.postValue(list.associateBy { it.productId })
            }
            .ignoreElement()

    /**
     * Uses the last value posted to validPurchases; before any is posted it is null, giving an
     * empty list.
     */
    fun consumeAllPurchaseProduct(): Completable = consumePurchaseProducts(validPurchases.value.orEmpty())

    /**
     * merge starts every consume and fails on the first error. On completion, including an empty
     * list, purchases are queried again to refresh the lists.
     */
    fun consumePurchaseProducts(purchases: List<Purchase>): Completable =
        Completable.merge(purchases.map { purchase ->
            Completable.create { emitter ->
                val client = billingClient?.takeIf { it.isReady }
                if (client == null) {
                    emitter.onError(BillingException(BillingResult.newBuilder().setResponseCode(billingSetupCode).build()))
                    return@create
                }
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // Consumed only with an OK answer; any other code fails this item with that
                // result.
                client.consumeAsync(params) { result, _ ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onComplete()
                    else emitter.onError(BillingException(result))
                }
            }
        }).doOnComplete { queryPurchase() }
}
