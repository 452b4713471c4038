package com.solvenor.logomaker.utils;

import android.graphics.Bitmap;

import com.solvenor.logomaker.addwatermark.model.ExtWmDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In-memory hand-off between screens: bitmaps too large for an Intent, and the documents the
 * save service renders.
 */
public class Cache {
    private static Cache sInstance;
    private final HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private List<ExtWmDocument> documents = new ArrayList<>();

    public static synchronized Cache getInstance() {
        if (sInstance == null) {
            sInstance = new Cache();
        }
        return sInstance;
    }

    public HashMap<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    public void cacheDocuments(List<ExtWmDocument> documents) {
        this.documents = documents;
    }

    public List<ExtWmDocument> getDocuments() {
        return documents;
    }
}
