/*
 * Draws a sticker from a Bitmap with a 3D tilt about the X, Y and Z axes, an optional colour tint
 * and an opacity. draw builds a Camera rotation centred on the bitmap and combines it with the
 * sticker's placement matrix. It then chooses a colour filter from the two flags and sets the
 * alpha on a reused Paint before drawing. Width and height come from the bitmap, and the setters
 * only store values, which take effect on the next draw.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class BitmapSticker extends Sticker {
    private Bitmap bitmap;
    private Paint paint;
    /**
     * When both flags are true, draw uses colorFilter and ignores colorLevel.
     */
    private boolean usingColorFilter;
    private boolean usingColorLevel;

    private int alpha;
    private int colorFilter;
    private int colorLevel;

    /**
     * Starts untilted, unlocked and fully opaque (alpha 255) with both colour modes off. The
     * bitmap is kept by reference, not copied.
     */
    public BitmapSticker(Bitmap bitmap){
        this.bitmap = bitmap;

        setXRotation(0f);
        setYRotation(0f);
        setZRotation(0f);
        setLocked(false);

        paint = new Paint();
        alpha = 255;
        usingColorFilter = false;
        usingColorLevel = false;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        Matrix m3d = new Matrix();
        int w = getWidth();
        int h = getHeight();
        // Integer halves: a 201x100 bitmap gives hw 100 and hh 50, so the pivot can sit up to half
        // a pixel off centre.
        int  hw = w / 2;
        int   hh = h / 2;
        Camera camera = new Camera();
        camera.save();
        camera.translate(0, 0, 0);
        // Places the camera on the z axis; its distance sets how strong the perspective looks when
        // the bitmap tilts about X or Y.
        camera.setLocation(0, 0, 50f);       // Camera move
        camera.rotateX(getXRotation());
        camera.rotateY(getYRotation());
        camera.rotateZ(getZRotation());
        camera.getMatrix(m3d);
        // preTranslate moves the bitmap centre to the origin before the rotation and postTranslate
        // moves it back, so a 200x100 bitmap turns about (100, 50) rather than its top-left
        // corner.
        m3d.preTranslate(-hw, -hh);
        m3d.postTranslate(hw, hh);

        Matrix mm = new Matrix();
        float[] values = new float[9];
        // Copies the sticker matrix through its values so that mm can change without altering the
        // sticker's own matrix. preConcat then applies the tilt in bitmap space, before the
        // sticker's scale, rotation and position.
        getMatrix().getValues(values);
        mm.setValues(values);
        mm.preConcat(m3d);


        // SRC_ATOP swaps colours for the tint but keeps each pixel's alpha, so transparent areas
        // stay clear. MULTIPLY in the colour-level branch scales each channel and can only darken.
        if(isUsingColorFilter()) {
            PorterDuffColorFilter porterDuffColorFilter
                    = new PorterDuffColorFilter(getColorFilter(), PorterDuff.Mode.SRC_ATOP);
            paint.setColorFilter(porterDuffColorFilter);
        } else if(isUsingColorLevel()) {
            PorterDuffColorFilter porterDuffColorFilter
                    = new PorterDuffColorFilter(getColorLevel(), PorterDuff.Mode.MULTIPLY);
            paint.setColorFilter(porterDuffColorFilter);
        } else {
            // Clearing matters because the Paint is reused across draws and would otherwise keep
            // the last filter.
            paint.setColorFilter(null);
        }

        // Filtering smooths the bitmap when the matrix scales or tilts it.
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, mm, paint);
        camera.restore();
    }


    public int getAlpha() {
        return alpha;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public int getColorLevel() {
        return colorLevel;
    }

    @Override
    public int getHeight() {
        // A null or recycled bitmap reports 0, so size queries never read a recycled bitmap.
        if(bitmap != null && !bitmap.isRecycled()) {
            return bitmap.getHeight();
        }

        return 0;
    }

    @Override
    public int getWidth() {
        if(bitmap != null && !bitmap.isRecycled()) {
            return bitmap.getWidth();
        }

        return 0;
    }

    public boolean isUsingColorFilter() {
        return usingColorFilter;
    }

    public boolean isUsingColorLevel() {
        return usingColorLevel;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    @NonNull
    public BitmapSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Only stored; it reaches the Paint on the next draw.
        this.alpha = alpha;
        return this;
    }

    @Override
    public void setBound(Rect rect) {
        // DO NOTHING
    }

    public BitmapSticker setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    @Override
    public BitmapSticker setDrawable(@NonNull Drawable drawable) {

        return this;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }

    @Override
    public void updateBound(RectF newRect) {
        // DO NOTHING
    }

    public void setUsingColorFilter(boolean usingColorFilter) {
        this.usingColorFilter = usingColorFilter;
    }

    public void setUsingColorLevel(boolean usingColorLevel) {
        this.usingColorLevel = usingColorLevel;
    }

    @Override
    public BitmapSticker clone() throws CloneNotSupportedException {
        BitmapSticker newBitmapSticker;
        // super.clone copies fields shallowly, so the bitmap and Paint are then replaced. The
        // bitmap copy is mutable, and a separate Paint stops filter changes on one sticker from
        // reaching the other.
        newBitmapSticker = (BitmapSticker) super.clone();

        newBitmapSticker.bitmap = bitmap.copy(bitmap.getConfig(), true);
        newBitmapSticker.paint = new Paint(paint);

        return newBitmapSticker;
    }
}
