package com.solvenor.logomaker.addwatermark.fragment;

import android.graphics.Bitmap;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

/**
 * What the watermark tool panels ask of the screen that hosts them: the editor, a picture of it
 * for the colour picker, the watermark sticker, and the reset and redraw of that sticker.
 */
public interface InterfaceEditorFragment {
    StickerView requestEditor();

    Bitmap requestScreenShot();

    Sticker requestCurrentSticker();

    void resetCurrentStickerColor();

    void updateSickerView();
}
