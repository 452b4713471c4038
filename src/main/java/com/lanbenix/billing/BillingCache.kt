/*
 * Holds the latest billing state in one process-wide object reached through instance: product
 * details keyed by a string, plus separate lists for completed, pending and unspecified purchases.
 * Callers fill the cache with the add and set methods, then read it back with the getters or query
 * by product id through isPurchase and isPending.
 */
package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * In-memory cache of the latest Google Play billing state.
 *
 * This is a simple singleton holding the most recently fetched [ProductDetails],
 * pending, unspecified, and completed [Purchase] lists.
 *
 * Usage:
 *  - `BillingCache.instance.addProductDetails(details)` to store product
 *    metadata
 *  - `BillingCache.instance.getProductDetails(productId)` to retrieve it
 *
 * The instance lives for the runtime of the process; call the `clear` / `set`
 * methods to replace cached data.
 */
class BillingCache {
    /**
     * This is a var because setProductDetails swaps in a whole new map, while the lists are vals
     * that are only cleared and refilled.
     */
    private var productDetails: MutableMap<String, ProductDetails> =
        mutableMapOf<String, ProductDetails>()
    private val purchases: MutableList<Purchase> = mutableListOf<Purchase>()
    private val pendingPurchaseList: MutableList<Purchase> = mutableListOf<Purchase>()
    private val unspecifiedPurchaseList: MutableList<Purchase> = mutableListOf<Purchase>()

    fun getProductDetails(productId: String): ProductDetails? = productDetails[productId]

    fun addProductDetails(productDetail: ProductDetails) {
        // Keyed by productId, so a later detail with the same id overwrites the earlier one.
        productDetails[productDetail.productId] = productDetail
    }

    /**
     * The caller's key may differ from productId, so getProductDetails only finds this entry by
     * that same key.
     */
    fun addProductDetails(key: String, productDetail: ProductDetails) {
        productDetails[key] = productDetail
    }

    fun addProductDetails(data: List<ProductDetails>) {
        data.forEach { productDetails[it.productId] = it }
    }

    @Suppress("UNCHECKED_CAST")
    fun setProductDetails(productDetails: Map<String, ProductDetails>): MutableMap<String, ProductDetails> {
        // The cast does not copy, so the cache keeps the caller's map object and later changes
        // made through either reference show up in both.
        this.productDetails = productDetails as MutableMap<String, ProductDetails>
        return this.productDetails
    }

    fun addPurchase(purchase: Purchase): Boolean = purchases.add(purchase)

    /**
     * Returns the internal list itself, so later add and set calls are visible through the
     * returned reference.
     */
    fun getPurchase(): List<Purchase> = purchases

    fun addPurchase(data: List<Purchase>): Boolean = purchases.addAll(data)

    fun setPurchases(data: List<Purchase>) {
        purchases.clear()
        purchases.addAll(data)
    }

    /**
     * Matches if any purchase lists the id among its products. For example, products ["a","b"]
     * match "b", and an empty cache gives false.
     */
    fun isPurchase(productId: String): Boolean = purchases.any { productId in it.products }

    fun addPendingPurchase(purchase: Purchase): Boolean = pendingPurchaseList.add(purchase)

    fun getPendingPurchase(): List<Purchase> = pendingPurchaseList

    fun setPendingPurchase(data: List<Purchase>) {
        pendingPurchaseList.clear()
        pendingPurchaseList.addAll(data)
    }

    fun clearPendingPurchase() {
        pendingPurchaseList.clear()
    }

    fun isPending(productId: String): Boolean = pendingPurchaseList.any { productId in it.products }

    fun getUnspecifiedPurchase(): List<Purchase> = unspecifiedPurchaseList

    fun addUnspecifiedPurchase(vararg data: Purchase) {
        unspecifiedPurchaseList.addAll(data)
    }

    fun clearUnspecifiedPurchase() {
        unspecifiedPurchaseList.clear()
    }

    fun setUnspecifiedPurchase(data: List<Purchase>) {
        unspecifiedPurchaseList.clear()
        unspecifiedPurchaseList.addAll(data)
    }

    companion object {
        @Volatile
        private var INSTANCE: BillingCache? = null

        @JvmStatic
        val instance: BillingCache
            get() {
                // The first check skips the lock once an instance exists, and the second check
                // inside the lock stops two threads from each creating one.
                if (INSTANCE == null) {
                    synchronized(BillingCache::class.java) {
                        if (INSTANCE == null) {
                            INSTANCE = BillingCache()
                        }
                    }
                }
                return INSTANCE!!
            }
    }
}
