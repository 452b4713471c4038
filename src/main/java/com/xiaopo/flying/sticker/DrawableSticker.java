/*
 * A sticker that draws a Drawable at its intrinsic size through the placement matrix. The alpha
 * lives on the drawable. A colour filter (SRC_ATOP) or colour level (MULTIPLY) is put on the
 * drawable when its flag is on, the filter winning when both are; with both off the drawable keeps
 * whatever filter it was given, so callers that tint the drawable directly still show.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class DrawableSticker extends Sticker {
    private static final int DEFAULT_SIZE = 200;

    private Drawable drawable;
    private boolean usingColorFilter;
    private boolean usingColorLevel;
    private int colorFilter;
    private int colorLevel;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (usingColorFilter) {
            drawable.setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
        } else if (usingColorLevel) {
            drawable.setColorFilter(colorLevel, PorterDuff.Mode.MULTIPLY);
        }
        canvas.save();
        canvas.concat(getDrawMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        int w = drawable.getIntrinsicWidth();
        return w > 0 ? w : DEFAULT_SIZE;
    }

    @Override
    public int getHeight() {
        int h = drawable.getIntrinsicHeight();
        return h > 0 ? h : DEFAULT_SIZE;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public int getAlpha() {
        return drawable.getAlpha();
    }

    @NonNull
    @Override
    public DrawableSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public int getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }

    public boolean isUsingColorFilter() {
        return usingColorFilter;
    }

    public void setUsingColorFilter(boolean usingColorFilter) {
        this.usingColorFilter = usingColorFilter;
    }

    public boolean isUsingColorLevel() {
        return usingColorLevel;
    }

    public void setUsingColorLevel(boolean usingColorLevel) {
        this.usingColorLevel = usingColorLevel;
    }

    /** The copy gets its own drawable, with the same alpha and filter, so tinting one leaves the other. */
    @Override
    public DrawableSticker clone() throws CloneNotSupportedException {
        DrawableSticker sticker = (DrawableSticker) super.clone();
        Drawable.ConstantState state = drawable.getConstantState();
        if (state != null) {
            Drawable copy = state.newDrawable().mutate();
            copy.setAlpha(drawable.getAlpha());
            copy.setColorFilter(drawable.getColorFilter());
            sticker.drawable = copy;
        }
        return sticker;
    }
}
