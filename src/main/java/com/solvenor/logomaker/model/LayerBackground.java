/*
 * Field-only record of a background layer: its type, colour, image or texture, alpha values,
 * effect, shape and gradient settings.
 */
package com.solvenor.logomaker.model;

public class LayerBackground {
    public String name;
    public String backgroundType;

    /**
     * Int fields default to 0, and string fields to null, until they are assigned.
     */
    public int backgroundColor;
    public String backgroundImage;

    public String backgroundTexture;
    public int backgroundAlpha;
    public int backgroundEffectAlpha;
    public String backgroundEffect;
    public float gradientRadialPercent;
    public String gradientDirection;
    public boolean    isUsingEffect;
    public String  backgroundShape;

    public double backgroundTextureScale;

    public int gradientType;
    public int gradientStart;

    public int gradientEnd;
}
