/*
 * A Path that also carries a title and a StickerConstants.SHAPE, so a shape can be drawn and also
 * labelled.
 */
package com.solvenor.logomaker.model;

import android.graphics.Path;

import com.xiaopo.flying.sticker.StickerConstants;

public class BGShape extends Path {

    String title;
    StickerConstants.SHAPE shape;


    public BGShape(String title, StickerConstants.SHAPE shape) {
        this.title = title;
        this.shape = shape;
    }

    public BGShape(Path path, String title, StickerConstants.SHAPE shape) {
        // Copies the geometry of the given path; the other constructor starts with an empty path.
        super(path);
        this.title = title;
        this.shape = shape;

    }

    /**
     * The shape has no setter, so it is fixed once built, while the title can change.
     */
    public StickerConstants.SHAPE getShape() {
        return shape;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
