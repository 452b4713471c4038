/*
 * Tests install this class through @Config(shadows), and Robolectric then sends the Canvas calls
 * of the code under test here. Transform calls fold into one matrix, and save and restore copy it
 * to and from a stack. Each drawBitmap maps its destination rectangle by that matrix into the
 * static list.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Test-only Canvas shadow for the legacy graphics mode, which keeps no transform: it follows
 * save/restore, translate, scale, rotate and concat, and records where each bitmap lands, as a
 * rectangle in the target bitmap's pixels.
 */
@Implements(Canvas.class)
public class RecordingCanvasShadow extends ShadowLegacyCanvas {
    /**
     * Static, so it is shared by all canvases and tests; a test clears it before the drawing it
     * checks.
     */
    public static final List<RectF> drawn = new ArrayList<>();

    private final Matrix current = new Matrix();
    private final Deque<Matrix> stack = new ArrayDeque<>();

    @Implementation
    protected int save() {
        stack.push(new Matrix(current));
        return stack.size();
    }

    @Implementation
    protected void restore() {
        // A restore with no matching save makes pop throw NoSuchElementException.
        current.set(stack.pop());
    }

    @Implementation
    protected void translate(float dx, float dy) {
        // Pre-composition applies the new step before the existing transform, as Canvas does:
        // after translate(10, 0) then scale(2, 2), x 5 maps to 10 + 2 * 5 = 20.
        current.preTranslate(dx, dy);
    }

    @Implementation
    protected void scale(float sx, float sy) {
        current.preScale(sx, sy);
    }

    @Implementation
    protected void rotate(float degrees) {
        current.preRotate(degrees);
    }

    @Implementation
    protected void concat(Matrix matrix) {
        current.preConcat(matrix);
    }

    @Implementation
    protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        record(new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()));
    }

    @Implementation
    protected void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        record(new RectF(dst));
    }

    @Implementation
    protected void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        record(new RectF(dst));
    }

    private void record(RectF rect) {
        // Under rotation, mapRect yields the axis-aligned box around the turned rectangle.
        current.mapRect(rect);
        drawn.add(rect);
    }
}
