/*
 * Sticker layer tagged "Image" with the image name, an alpha, and colour filter and level values,
 * each paired with a flag.
 */
package com.solvenor.logomaker.model;

public class LayerImage extends LayerSticker {
    public String imageName;
    public int imageAlpha;
    public boolean isUsingColorFilter;
    public int colorFilter;
    public boolean isUsingColorLevel;
    public int colorLevel;

    public LayerImage(String name) {
        super(name, "Image");
    }

}
