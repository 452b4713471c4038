/*
 * Keeps one process-wide store of owned product and subscription ids in a private preferences
 * file, plus a map of pack store details that lives only in memory. Any caller of getInstance gets
 * the same object, so every screen reads and fills the same map and the same stored sets. Ids are
 * stored as string sets, so their order and any duplicates are lost between set and get.
 */
package com.solvenor.logomaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.anjlab.android.iab.v3.SkuDetails;
import com.solvenor.logomaker.widget.PurchaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The owned products and subscriptions of the older billing stack, kept in preferences, and the
 * store details of its packs, kept in memory.
 */
public class PurchaseCached {
    private static final String PREF_NAME = "purchase_cached";
    private static final String KEY_PRODUCTS = "products";
    private static final String KEY_SUBSCRIPTIONS = "subscriptions";
    private static PurchaseCached sInstance;
    private final SharedPreferences mPref;
    /**
     * The map itself is returned, not a copy, so entries one caller puts in are seen by all
     * others; it starts empty on each process start.
     */
    private final HashMap<PurchaseDialog.PURCHASE_PACK, SkuDetails> skuDetailsHashMap = new HashMap<>();

    private PurchaseCached(Context context) {
        // Uses the application context so the kept instance holds no reference to a screen.
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PurchaseCached getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PurchaseCached(context);
        }
        return sInstance;
    }

    public List<String> getProducts() {
        // Builds a new list on each call, so changes to it never reach the stored set; a key never
        // written gives an empty list.
        return new ArrayList<>(mPref.getStringSet(KEY_PRODUCTS, new HashSet<>()));
    }

    public void setProducts(List<String> products) {
        // apply() writes to disk in the background; a list such as [a, a, b] is saved as the two
        // ids a and b.
        mPref.edit().putStringSet(KEY_PRODUCTS, new HashSet<>(products)).apply();
    }

    public List<String> getSubscriptions() {
        return new ArrayList<>(mPref.getStringSet(KEY_SUBSCRIPTIONS, new HashSet<>()));
    }

    public void setSubscriptions(List<String> subscriptions) {
        mPref.edit().putStringSet(KEY_SUBSCRIPTIONS, new HashSet<>(subscriptions)).apply();
    }

    public HashMap<PurchaseDialog.PURCHASE_PACK, SkuDetails> getSkuDetailsHashMap() {
        return skuDetailsHashMap;
    }
}
