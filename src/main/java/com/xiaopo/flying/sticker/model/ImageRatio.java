/*
 * Describes an aspect ratio as integer width and height weights, plus a label and an optional
 * description. The two-argument constructor builds the label from the weights, so 16 and 9 give
 * "(16 : 9)", and getRatio returns about 1.778.
 */
package com.xiaopo.flying.sticker.model;

import java.io.Serializable;
import java.util.Locale;

public class ImageRatio implements Serializable {


    private String   label;
    private String   description;

    private int       widthWeigth;
    private int       heightWeigth;

    public float getRatio(){
        // Multiplying by 1.0f forces float division, since integer 16 / 9 would truncate to 1. A
        // zero height weight yields infinity, or NaN when both weights are zero.
        return (1.0f * widthWeigth) / heightWeigth;
    }

    public int getHeightWeigth() {
        return heightWeigth;
    }

    public String getLabel() {
        return label;
    }

    public int getWidthWeigth() {
        return widthWeigth;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeightWeigth(int heightWeigth) {
        this.heightWeigth = heightWeigth;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWidthWeigth(int widthWeigth) {
        this.widthWeigth = widthWeigth;
    }

    public String getDescription() {
        return description;
    }

    public ImageRatio() {
    }

    public ImageRatio(int widthWeigth, int heightWeigth, String label) {
        this.widthWeigth = widthWeigth;
        this.heightWeigth = heightWeigth;
        this.label = label;

    }

    public ImageRatio(int widthWeigth, int heightWeigth) {
        this.widthWeigth = widthWeigth;
        this.heightWeigth = heightWeigth;
        this.label = String.format(Locale.US, "(%d : %d)",
                widthWeigth, heightWeigth);
    }
}
