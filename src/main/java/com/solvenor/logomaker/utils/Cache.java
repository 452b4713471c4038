package com.solvenor.logomaker.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * In-memory hand-off between screens: bitmaps too large for an Intent, and the documents the
 * save service renders.
 */
public class Cache {
    private static Cache sInstance;
    private final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public static synchronized Cache getInstance() {
        if (sInstance == null) {
            sInstance = new Cache();
        }
        return sInstance;
    }

    public HashMap<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }
}
