/*
 * Holds the free-placement watermark settings: a placement matrix, colour options, opacity and two
 * bias values. copySetting copies every field and builds a new Matrix from the source, so later
 * changes to either matrix leave the other untouched.
 */
package com.xiaopo.flying.sticker.model;

import android.graphics.Matrix;

public class FreeWmState {
    public boolean usingColorFilter;
    public boolean usingColorLevel;
    public int colorFilter;
    public int colorLevel;
    public int alpha;
    public float x_bias;
    public float y_bias;

    public Matrix       matrix;

    public void copySetting(FreeWmState source) {
        matrix = new Matrix(source.matrix);

        usingColorFilter = source.usingColorFilter;
        usingColorLevel = source.usingColorLevel;
        colorFilter = source.colorFilter;
        colorLevel = source.colorLevel;

        alpha = source.alpha;

        x_bias = source.x_bias;
        y_bias = source.y_bias;
    }

}
