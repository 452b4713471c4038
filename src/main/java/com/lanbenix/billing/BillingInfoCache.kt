package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails

/**
 * The last product-details map the app received, kept for the discount dialog.
 */
object BillingInfoCache {
    var productWithProductDetails: Map<String, ProductDetails> = emptyMap()
}
