package com.lanbenix.billing.base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingActivityLifeCycle.PurchaseResultCallback
import com.lanbenix.billing.billing.BillingActivityLifecycleCallback
import com.lanbenix.billing.ext.billingPeriodDays
import com.lanbenix.billing.model.PlanOffer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class BaseBillingActivity : AppCompatActivity() {
    // Configuration
    companion object {
        /**
         * Calls to runLoadImage() that come less than 100 ms apart collapse into one loadImage(),
         * which runs 100 ms after the last call. For example, calls at 0, 60 and 130 ms give a
         * single run at 230 ms.
         */
        const val DEBOUNCE_DELAY_MS = 100L
        private const val TAG = "BaseBillingActivity"
    }
    // Debounces calls to loadImage()
    private val debounceHandler = Handler(Looper.getMainLooper())
    /**
     * Only the most recently posted runnable is tracked, so only that one can be cancelled by
     * runLoadImage() or onDestroy().
     */
    private var debouncedLoadBannerRunnable: Runnable? = null

    private var billingActivityLifeCycle: BillingActivityLifeCycle? = null
    
    /**
     * Factory method to create the lifecycle callback that handles billing-related callbacks.
     * This must be implemented by subclasses to provide their specific callback implementation.
     *
     * @return BillingActivityLifecycleCallback
     */
    protected abstract fun createLifecycleCallback(): BillingActivityLifecycleCallback
    
    /**
     * Factory method to create the content view layout.
     * This must be implemented by subclasses to provide their specific layout.
     *
     * @return View The root view to set as content view
     */
    protected abstract fun createContentView(): View
    
    /**
     * Override this method to implement image loading specific to your app.
     * This method is called (debounced) when insets are applied to the layout.
     */
    protected open fun loadImage() {
        // Default implementation does nothing
        // Subclasses should override this method to implement their image loading logic
    }
    
    /**
     * Internal method to run image loading with debounce mechanism.
     * Only the last of several rapid successive calls runs loadImage().
     */
    private fun runLoadImage() {
        // Cancel any pending debounced calls
        debouncedLoadBannerRunnable?.let { debounceHandler.removeCallbacks(it) }
        
        // Create new debounced runnable
        debouncedLoadBannerRunnable = Runnable {
            // Additional safety check before executing
            if (isFinishing.not() && isDestroyed.not()) {
                // The post fires up to DEBOUNCE_DELAY_MS later, so the activity may already be
                // finishing or destroyed by then; loadImage() is skipped in that case.
                loadImage()
            }
        }
        
        // Post with delay to debounce rapid successive calls
        debounceHandler.postDelayed(debouncedLoadBannerRunnable!!, DEBOUNCE_DELAY_MS)
    }
    
    /**
     * Helper method to set edge-to-edge display for the activity.
     * 
     * @param lightStatusBar Whether to use light status bar (dark icons)
     */
    protected fun setEdgeToEdge(lightStatusBar: Boolean) {
        // The status and navigation bar colours only take effect when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared, so
        // these flags come before the colour assignments.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        if (lightStatusBar) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
    
    /**
     * Helper method to apply insets listener on the root view.
     * In portrait, the bottom view gets the system bars' bottom inset as bottom margin;
     * otherwise the root view gets all system bar insets as margins.
     *
     * @param rootView The root view to apply insets to
     * @param bottomView Optional bottom view to adjust margin
     * @param skeletonView View whose height is synced with bottomView
     */
    protected fun applyInsetsListener(rootView: View, bottomView: View?, skeletonView: View) {
        val config = resources.configuration
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The orientation is read once, when the listener is installed. The listener itself
            // never checks it again.
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                bottomView?.let { view ->
                    val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
                    mlp.bottomMargin = insets.bottom
                    view.layoutParams = mlp
                }
                // post() waits until after the next layout pass, so the height read here reflects
                // the bottom margin just set. A height of 0 (not laid out yet) leaves the skeleton
                // height unchanged.
                bottomView?.let { view ->
                    view.post {
                        if (view.height > 0) {
                            // skeletonView must have MarginLayoutParams; any other type throws
                            // ClassCastException here.
                            val skeletonLp = skeletonView.layoutParams as ViewGroup.MarginLayoutParams
                            skeletonLp.height = view.height
                            skeletonView.layoutParams = skeletonLp
                        }
                    }
                }

                // Load banner after layout is ready
                runLoadImage()

                // CONSUMED stops these insets from reaching child views, so children do not add
                // the same system bar padding a second time.
                WindowInsetsCompat.CONSUMED
            }
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // rootView must have MarginLayoutParams; any other type throws ClassCastException.
                // In this branch the whole root is inset on all four sides.
                val mlp = rootView.layoutParams as ViewGroup.MarginLayoutParams
                mlp.apply {
                    topMargin = systemBars.top
                    bottomMargin = systemBars.bottom
                    leftMargin = systemBars.left
                    rightMargin = systemBars.right
                }
                rootView.layoutParams = mlp

                // Load banner after layout is ready
                runLoadImage()

                WindowInsetsCompat.CONSUMED
            }
        }
    }
    
    // ===============================================================
    // Activity Lifecycle
    // ===============================================================
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Set content view
        setContentView(createContentView())
        
        // Initialize billing lifecycle
        billingActivityLifeCycle = BillingActivityLifeCycle(this, application)
        // The callback must be set before the next line: initPurchase() is reached through it, and
        // without it the null-safe call does nothing.
        billingActivityLifeCycle?.billingActivityLifecycleCallback = createLifecycleCallback()
        billingActivityLifeCycle?.billingActivityLifecycleCallback?.initPurchase()
    }
    
    /**
     * Cancels a pending loadImage() so it cannot run against a destroyed activity.
     */
    override fun onDestroy() {
        // Clean up debounce runnable
        debouncedLoadBannerRunnable?.let { debounceHandler.removeCallbacks(it) }
        super.onDestroy()
    }
    
    // ===============================================================
    // Billing Actions
    // ===============================================================
    
    /**
     * Start a purchase flow for the given product.
     *
     * @param productDetails The product details to purchase
     * @param purchaseResultCallback Callback for purchase result
     */
    protected fun startPurchase(
        productDetails: ProductDetails?,
        purchaseResultCallback: PurchaseResultCallback?
    ) {
        billingActivityLifeCycle?.purchase(productDetails!!, purchaseResultCallback)
    }

    /**
     * Start a purchase for a subscription with a specific offer token.
     * Use this when you need to specify a particular offer (e.g., trial, intro pricing).
     *
     * @param productDetails The product details to purchase
     * @param offerToken The offer token for the specific subscription offer
     * @param purchaseResultCallback Callback for purchase result
     */
    protected fun startPurchaseWithOffer(
        productDetails: ProductDetails?,
        offerToken: String?,
        purchaseResultCallback: PurchaseResultCallback?
    ) {
        // A null productDetails starts no purchase, and the callback is never invoked.
        productDetails?.let {
            billingActivityLifeCycle?.purchase(it, offerToken, purchaseResultCallback)
        }
    }

    /**
     * Start a purchase for a subscription plan offer.
     * This method is convenient when using PlanOffer data directly.
     *
     * @param planOffer The selected plan offer
     * @param purchaseResultCallback Callback for purchase result
     */
    protected fun startPlanOfferPurchase(
        planOffer: PlanOffer?,
        purchaseResultCallback: PurchaseResultCallback?
    ) {
        // A null planOffer starts no purchase, and the callback is never invoked.
        planOffer?.let {
            billingActivityLifeCycle?.purchase(
                it.productDetails,
                it.offerToken,
                purchaseResultCallback
            )
        }
    }
    
    /**
     * Get pending purchases LiveData.
     * 
     * @return LiveData with list of pending purchases
     */
    protected fun getPendingPurchases(): LiveData<List<Purchase>>? {
        // Returns null until onCreate() creates the lifecycle, or after null is passed to
        // setBillingActivityLifeCycle().
        return billingActivityLifeCycle?.pendingPurchase
    }
    
    /**
     * Get all products with their details.
     * 
     * @return LiveData with map of product IDs to ProductDetails
     */
    protected fun getProductDetailsMap(): LiveData<Map<String, ProductDetails>>? {
        return billingActivityLifeCycle?.productsWithProductDetails
    }
    
    /**
     * Get all purchases LiveData.
     * 
     * @return LiveData with list of purchases
     */
    protected fun getPurchases(): LiveData<List<Purchase>>? {
        return billingActivityLifeCycle?.purchases
    }
    
    /**
     * Consume all purchases for this application.
     */
    @SuppressLint("AutoDispose")
    protected fun consumeAllPurchases() {
        // Consumption runs on the IO scheduler, and its result is delivered on the main thread.
        billingActivityLifeCycle?.consumeAllPurchaseProduct()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }
            })
    }
    
    /**
     * Consume specific purchases.
     * 
     * @param purchases List of purchases to consume
     */
    protected fun consumePurchases(purchases: List<Purchase>?) {
        purchases?.let {
            billingActivityLifeCycle?.consumePurchaseProducts(it)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
        }
    }
    
    /**
     * Get product details for a single product.
     * 
     * @param productId The product ID
     * @param productType The product type ("inapp" or "subs")
     * @return Single with ProductDetails
     */
    protected fun getProductDetails(productId: String, productType: String): Single<ProductDetails>? {
        // productType is expected to be one of the BillingClient.ProductType values ("inapp" or
        // "subs").
        return billingActivityLifeCycle?.getProductDetails(productId, productType)
    }
    
    /**
     * Get product details for multiple products.
     * 
     * @param productIds List of product IDs
     * @param productType The product type ("inapp" or "subs")
     * @return Single with list of ProductDetails
     */
    protected fun getProductDetails(productIds: List<String>, productType: String): Single<List<ProductDetails>>? {
        return billingActivityLifeCycle?.getProductDetails(productIds, productType)
    }
    
    // ===============================================================
    // Billing Helpers
    // ===============================================================
    
    /**
     * Get the formatted price of a product: the one-time purchase price for in-app products,
     * otherwise the lowest non-trial price.
     * 
     * @param productDetails The product details
     * @return Formatted price string or "Unavailable" if not found
     */
    protected fun getPriceText(productDetails: ProductDetails?): String {
        // Returns "Unavailable" in three cases: a null product, an in-app product with no one-time
        // offer, or a subscription when there is no lifecycle or no lowest price.
        if (productDetails == null) {
            return "Unavailable"
        } else if (productDetails.productType == BillingClient.ProductType.INAPP) {
            val offerDetails = productDetails.oneTimePurchaseOfferDetails
            return offerDetails?.formattedPrice ?: "Unavailable"
        }
        return billingActivityLifeCycle?.getLowestNonTrialProductPrice(productDetails) ?: "Unavailable"
    }
    
    /**
     * Get the free trial period in days for a product.
     * 
     * @param productDetails The product details
     * @return Number of free trial days
     */
    protected fun getFreeTrialDays(productDetails: ProductDetails?): Int {
        // A null product or a null lifecycle still passes a null period on to billingPeriodDays(),
        // which takes a nullable receiver.
        val period = productDetails?.let { billingActivityLifeCycle?.getFreeTrialPeriod(it) }
        return period.billingPeriodDays()
    }
    
    /**
     * Get free trial days for a specific product by its ID.
     * 
     * @param productId The product ID
     * @return Number of free trial days
     */
    protected fun getFreeTrialDaysForProduct(productId: String): Int {
        // Reads only from BillingCache, not from a live query. A product that is not cached gives
        // a null period.
        val productDetails = BillingCache.instance.getProductDetails(productId)
        val period = productDetails?.let { billingActivityLifeCycle?.getFreeTrialPeriod(it) }
        return period.billingPeriodDays()
    }
    
    /**
     * Check if the billing service is available.
     * 
     * @return true if IAB service is available
     */
    protected fun isBillingServiceAvailable(): Boolean {
        // Returns false while no lifecycle instance is set.
        return billingActivityLifeCycle?.isIabServiceAvailable() == true
    }
    
    /**
     * Check if subscription update/upgrade is supported on this device.
     * 
     * @return true if subscription updates are supported
     */
    protected fun isSubscriptionUpdateSupported(): Boolean {
        return billingActivityLifeCycle?.isSubscriptionUpdateSupported() == true
    }
    
    /**
     * Manually reconnect to the billing service.
     */
    protected fun reconnectBilling() {
        billingActivityLifeCycle?.reConnectToBillingService()
    }
    
    /**
     * Check if user has purchased any product.
     * 
     * @return true if any subscription or in-app product is marked as purchased in the cache
     */
    protected fun hasPurchasedProduct(): Boolean {
        // Returns false when there is no lifecycle or no callback.
        val callback = billingActivityLifeCycle?.billingActivityLifecycleCallback ?: return false
        // Subscription and in-app IDs are checked together against the cache; if both lists are
        // empty, the result is false.
        val activeProducts = callback.subscriptionProductList + callback.inAppProductList
        
        return activeProducts.any { productId ->
            BillingCache.instance.isPurchase(productId)
        }
    }
    
    /**
     * Get direct access to the BillingActivityLifeCycle instance.
     * Use this for advanced billing operations not covered by the helper methods.
     * 
     * @return BillingActivityLifeCycle instance or null
     */
    protected fun getBillingActivityLifeCycle(): BillingActivityLifeCycle? {
        return billingActivityLifeCycle
    }
    
    /**
     * Set the BillingActivityLifeCycle instance.
     * 
     * @param instance The BillingActivityLifeCycle instance
     */
    protected fun setBillingActivityLifeCycle(instance: BillingActivityLifeCycle?) {
        // Replacing the instance here does not register a callback or call initPurchase(). Helpers
        // that read the callback then use whatever the new instance holds, and a null instance
        // makes every helper fall back to null or false.
        this.billingActivityLifeCycle = instance
    }
    
    /**
     * Get the debounce handler for advanced use cases.
     * 
     * @return Handler instance
     */
    protected fun getDebounceHandler(): Handler {
        // Runnables posted on this handler run on the main thread.
        return debounceHandler
    }
    
    /**
     * Get the current debounced load banner runnable.
     * 
     * @return Runnable or null
     */
    protected fun getDebouncedLoadBannerRunnable(): Runnable? {
        return debouncedLoadBannerRunnable
    }
    
    /**
     * Set the debounced load banner runnable (for custom implementations).
     * 
     * @param runnable The runnable to set
     */
    protected fun setDebouncedLoadBannerRunnable(runnable: Runnable?) {
        // runLoadImage() and onDestroy() cancel only the runnable stored here. A runnable that was
        // posted earlier and then replaced through this setter is no longer cancelled.
        this.debouncedLoadBannerRunnable = runnable
    }
}
