/*
 * Holds the tiled watermark settings: scale, rotation, spacing as a padding percentage, opacity
 * and colour options. Every field is a primitive, so copySetting produces a full value copy of the
 * source.
 */
package com.xiaopo.flying.sticker.model;

import java.io.Serializable;

public class TileWmState implements Serializable {
    public float scaleFactor;
    public float rotatioAngle;
    public float paddingPercent;
    public int alpha;
    public boolean usingColorFiler;
    public int colorFilter;

    public boolean usingColorLevel;
    public int colorLevel;

    public void copySetting(TileWmState source){
        scaleFactor = source.scaleFactor;
        rotatioAngle = source.rotatioAngle;
        paddingPercent = source.paddingPercent;
        alpha = source.alpha;

        usingColorFiler = source.usingColorFiler;
        colorFilter = source.colorFilter;

        usingColorLevel = source.usingColorLevel;
        colorLevel = source.colorLevel;
    }
}
