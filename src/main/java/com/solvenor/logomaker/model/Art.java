/*
 * One art image of the gallery. The path is what AssetUtils.getArtDrawable reads and what the
 * gallery returns to the designer under KEY_ART_PATH.
 */
package com.solvenor.logomaker.model;

public class Art {
    private final String path;

    public Art(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
