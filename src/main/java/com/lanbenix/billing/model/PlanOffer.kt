/*
 * Pairs a product's details with the offer token chosen for it.
 */
package com.lanbenix.billing.model

import com.android.billingclient.api.ProductDetails

data class PlanOffer(
    val productDetails: ProductDetails,
    val offerToken: String?
)
