/*
 * Sticker layer tagged "Text" that holds the text, colours, size, alpha, shadow, background and
 * font choice.
 */
package com.solvenor.logomaker.model;

import android.text.Layout;

public class LayerText extends LayerSticker {

    /**
     * Stored as the enum constant's name string, and starts as ALIGN_CENTER.
     */
    public String align = Layout.Alignment.ALIGN_CENTER.toString();
    public String text;
    public int textColor;
    public int shadowColor;
    public boolean haveShadow;
    public float textSize;
    public int textAlpha;
    public int backgroundColor;
    public int backgroundAlpha;
    public int shadowLevel;
    public String backgroundTexture;
    /**
     * An int, unlike the boolean haveShadow.
     */
    public int haveBackground;
    public String fontName;
    public int fontIndex;

    public LayerText(String name) {
        super(name, "Text");
    }

}
