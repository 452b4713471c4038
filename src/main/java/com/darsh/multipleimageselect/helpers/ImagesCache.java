package com.darsh.multipleimageselect.helpers;

import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked so far, shared by the album and image screens; one image may be picked more
 * than once.
 */
public class ImagesCache {
    private static ImagesCache sInstance;
    private final List<Image> images = new ArrayList<>();

    public static synchronized ImagesCache getInstance() {
        if (sInstance == null) {
            sInstance = new ImagesCache();
        }
        return sInstance;
    }

    public List<Image> getImages() {
        return images;
    }

    public boolean contains(String path) {
        for (Image image : images) {
            if (image.path.equals(path)) {
                return true;
            }
        }
        return false;
    }
}
