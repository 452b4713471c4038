/*
 * Handles touches on the rotate icon. A press shows the guide grid, each move rotates the current
 * sticker from the event, and a release notifies the operation listener, when one is set, before
 * hiding the grid.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class RotateIconEvent implements StickerIconEvent {
    private static final String TAG = RotateIconEvent.class.getName();

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

        stickerView.showGuideGrid(true);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.rotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerRotateFinished(
                    stickerView.getCurrentSticker());
        }

        stickerView.showGuideGrid(false);
    }
}
