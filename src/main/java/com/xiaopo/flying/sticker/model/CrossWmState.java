/*
 * Holds the cross-mode watermark settings as public fields: scale, rotation, opacity, the two
 * colour options and the cross mode. copySetting overwrites every field from the source, so the
 * receiver ends up with the same values.
 */
package com.xiaopo.flying.sticker.model;

import com.xiaopo.flying.sticker.StickerView;

import java.io.Serializable;

public class CrossWmState implements Serializable {
    public float scaleFactor;
    public float rotationAngle;
    public int alpha;

    public boolean usingColorFilter;
    public int colorFilter;

    public boolean usingColorLevel;
    public int colorLevel;

    public StickerView.CROSS_MODE crossMode;

    public void copySetting(CrossWmState source){
        scaleFactor = source.scaleFactor;
        rotationAngle = source.rotationAngle;
        alpha = source.alpha;
        usingColorFilter = source.usingColorFilter;
        colorFilter = source.colorFilter;
        usingColorLevel = source.usingColorLevel;
        colorLevel = source.colorLevel;

        crossMode = source.crossMode;
    }
}
