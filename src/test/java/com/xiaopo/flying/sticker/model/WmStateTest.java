/*
 * Plain JUnit test that TileWmState.copySetting copies all eight tile fields into a fresh
 * instance. The numeric values are all distinct, so a field left out or taken from a sibling field
 * fails its assertion.
 */
package com.xiaopo.flying.sticker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WmStateTest {
    @Test
    public void tileSettingCopiesEveryValue() {
        TileWmState source = new TileWmState();
        source.scaleFactor = 0.5f;
        source.rotatioAngle = 30f;
        source.paddingPercent = 12f;
        source.alpha = 128;
        source.usingColorFiler = true;
        source.colorFilter = 0xFF00FF00;
        source.usingColorLevel = true;
        source.colorLevel = 40;
        TileWmState copy = new TileWmState();
        copy.copySetting(source);
        assertEquals(0.5f, copy.scaleFactor, 0f);
        assertEquals(30f, copy.rotatioAngle, 0f);
        assertEquals(12f, copy.paddingPercent, 0f);
        assertEquals(128, copy.alpha);
        assertTrue(copy.usingColorFiler && copy.usingColorLevel);
        assertEquals(0xFF00FF00, copy.colorFilter);
        assertEquals(40, copy.colorLevel);
    }
}
