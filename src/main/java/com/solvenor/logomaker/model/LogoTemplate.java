/*
 * Holds a logo design in its live editing form (Android Matrix objects, FontInfo objects and a
 * preview Bitmap) and turns it into a SimpleLogoTemplate that can be serialized. toSimple copies
 * each Matrix's nine values into the target's arrays and reduces each font to its resource id
 * string. It shares the MainLogo references instead of copying them, and it leaves the preview
 * behind.
 */
package com.solvenor.logomaker.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class LogoTemplate {
    // --------- main logo handle
    public MainLogo mainLogo;
    public Matrix mainLogoMatrix;

    // --------- title handle
    public String title;
    public float titleSize;
    public Matrix titleMatrix;
    public FontInfo titleFont;

    // --------- description handle
    public String description;
    public float descriptionSize;
    public Matrix descriptionMatrix;
    public FontInfo descriptionFont;

    // --------- boundary sticker handle
    public boolean havingBoundary;
    public MainLogo stickerBoundary;
    /**
     * Only this matrix is created up front, and a new Matrix starts as the identity. The other
     * three matrices and both fonts have to be assigned before toSimple runs, or it throws a
     * NullPointerException.
     */
    public Matrix boundaryMatrix = new Matrix();

    // ----- preview
    public Bitmap preview;

    public SimpleLogoTemplate toSimple(){
        SimpleLogoTemplate simple = new SimpleLogoTemplate();
        simple.mainLogo = this.mainLogo;
        // getValues writes into the nine-float array that SimpleLogoTemplate already allocated, so
        // no new array is created for any of the four transforms.
        mainLogoMatrix.getValues(simple.mainLogoMatrix);
        simple.title = this.title;
        simple.titleSize = this.titleSize;
        titleMatrix.getValues(simple.titleMatrix);
        simple.titleFont = this.titleFont.getResID();
        simple.description = this.description;
        simple.descriptionSize = this.descriptionSize;
        descriptionMatrix.getValues(simple.descriptionMatrix);
        simple.descriptionFont = this.descriptionFont.getResID();
        simple.havingBoundary = this.havingBoundary;
        simple.stickerBoundary = this.stickerBoundary;
        boundaryMatrix.getValues(simple.boundaryMatrix);
        return simple;
    }
}
