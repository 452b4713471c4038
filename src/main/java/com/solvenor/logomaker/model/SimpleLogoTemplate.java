/*
 * A Serializable flat form of LogoTemplate, filled by its toSimple method. Each Matrix is stored
 * as nine floats in Matrix.getValues order, each font as its resource id string, and there is no
 * preview bitmap.
 */
package com.solvenor.logomaker.model;

import java.io.Serializable;

public class SimpleLogoTemplate implements Serializable {
    // --------- main logo handle
    public MainLogo mainLogo;
    /**
     * The arrays are allocated at length nine up front because getValues writes into an existing
     * array of at least nine floats.
     */
    public float[] mainLogoMatrix = new float[9];

    // --------- title handle
    public String title;
    public float titleSize;
    public float[] titleMatrix = new float[9];
    public String titleFont;

    // --------- description handle
    public String description;
    public float descriptionSize;
    public float[] descriptionMatrix = new float[9];
    public String descriptionFont;

    // --------- boundary sticker handle
    public boolean havingBoundary;
    public MainLogo stickerBoundary;
    public float[] boundaryMatrix = new float[9];
}
