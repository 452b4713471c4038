/*
 * Sticker layer tagged "Art", adding a name, a width and height, an alpha, and colour filter and
 * level values, each with an in-use flag.
 */
package com.solvenor.logomaker.model;

public class LayerArt extends LayerSticker {
    public String artName;
    public int instrictWidth;
    public int instrictHeight;
    public int artAlpha;
    public int colorFilter;
    public int colorLevel;
    public boolean isUsingColorLevel;
    public boolean isUsingColorFilter;

    public LayerArt(String name) {
        super(name, "Art");
    }

}
