/*
 * One layer of the editor. A sticker has a size of its own (getWidth x getHeight), a placement
 * matrix that maps that box onto the view, a tilt about the X, Y and Z axes drawn through a
 * Camera, and a lock that keeps it from being touched. The bound helpers give the box and its four
 * corners before and after the matrix; the view uses them for hit tests, the frame and the icons.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public abstract class Sticker implements Cloneable {
    private Matrix matrix = new Matrix();
    private boolean locked;
    private float xRotation;
    private float yRotation;
    private float zRotation;

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    public abstract Sticker setAlpha(@IntRange(from = 0, to = 255) int alpha);

    /** Hooks for stickers that keep their own drawing bounds; BitmapSticker ignores both. */
    public void setBound(Rect rect) {
    }

    public void updateBound(RectF newRect) {
    }

    public void release() {
    }

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        if (matrix != this.matrix) this.matrix.set(matrix);
        return this;
    }

    public float getXRotation() {
        return xRotation;
    }

    public void setXRotation(float xRotation) {
        this.xRotation = xRotation;
    }

    public float getYRotation() {
        return yRotation;
    }

    public void setYRotation(float yRotation) {
        this.yRotation = yRotation;
    }

    public float getZRotation() {
        return zRotation;
    }

    public void setZRotation(float zRotation) {
        this.zRotation = zRotation;
    }

    public boolean isLocked() {
        return locked;
    }

    public Sticker setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    /**
     * The placement matrix with the tilt applied first, about the sticker's own centre, as
     * BitmapSticker draws it.
     */
    protected Matrix getDrawMatrix() {
        Matrix result = new Matrix(matrix);
        if (xRotation == 0 && yRotation == 0 && zRotation == 0) {
            return result;
        }
        Matrix m3d = new Matrix();
        Camera camera = new Camera();
        camera.setLocation(0, 0, 50f);
        camera.rotateX(xRotation);
        camera.rotateY(yRotation);
        camera.rotateZ(zRotation);
        camera.getMatrix(m3d);
        m3d.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
        m3d.postTranslate(getWidth() / 2f, getHeight() / 2f);
        result.preConcat(m3d);
        return result;
    }

    /** Corners before the matrix: left-top, right-top, left-bottom, right-bottom. */
    public float[] getBoundPoints() {
        return new float[]{0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
    }

    public float[] getMappedBoundPoints() {
        float[] points = getBoundPoints();
        matrix.mapPoints(points);
        return points;
    }

    @NonNull
    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** True when the view point (x, y) falls inside the sticker's box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    @Override
    public Sticker clone() throws CloneNotSupportedException {
        Sticker sticker = (Sticker) super.clone();
        sticker.matrix = new Matrix(matrix);
        return sticker;
    }
}
