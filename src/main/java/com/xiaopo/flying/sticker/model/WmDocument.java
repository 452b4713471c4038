/*
 * Bundles a watermark document: the active mode, the base and editor dimensions, and one settings
 * object for each mode. The constructor always creates all three state objects, so copyWmSetting
 * can fill them in place.
 */
package com.xiaopo.flying.sticker.model;

import com.xiaopo.flying.sticker.StickerView;

import java.io.Serializable;

public class WmDocument implements Serializable {
    public StickerView.WM_MODE wmMode;
    public int          baseWidth;
    public int          baseHeight;
    public int          editorWidth;
    public int          editorHeight;
    public boolean      wasOpenInEditor;
    public FreeWmState  freeWmState;
    public TileWmState  tileWmState;
    public CrossWmState crossWmState;

    public boolean      isBiasUpdated;

    public WmDocument(){
        freeWmState = new FreeWmState();
        tileWmState = new TileWmState();
        crossWmState = new CrossWmState();

        isBiasUpdated = false;
        wasOpenInEditor = false;
    }

    /**
     * Copies values into this document's own state objects instead of sharing the source's, so
     * later edits to either document stay separate. wasOpenInEditor and isBiasUpdated are not
     * copied and keep their current values.
     */
    public void copyWmSetting(WmDocument source) {
        wmMode = source.wmMode;
        baseWidth = source.baseWidth;
        baseHeight = source.baseHeight;
        editorWidth = source.editorWidth;
        editorHeight = source.editorHeight;

        freeWmState.copySetting(source.freeWmState);
        tileWmState.copySetting(source.tileWmState);
        crossWmState.copySetting(source.crossWmState);
    }

}
