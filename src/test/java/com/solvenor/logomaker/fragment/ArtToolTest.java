/*
 * Checks the art tool through the designer. The gallery's result is answered with an asset path,
 * and the editor fragment that appears for the new layer recolours it through its colour picker.
 * The colour is checked again after the design is saved and reopened with the shared helpers from
 * WatermarkDesignActivityTest.
 */
package com.solvenor.logomaker.fragment;

import static com.solvenor.logomaker.design.WatermarkDesignActivityTest.edit;
import static com.solvenor.logomaker.design.WatermarkDesignActivityTest.save;
import static com.solvenor.logomaker.design.WatermarkDesignActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.design.ArtGalleryActivity;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import uz.shift.colorpicker.LineColorPicker;

@RunWith(RobolectricTestRunner.class)
public class ArtToolTest {
    /**
     * An art the gallery returns becomes the current layer, and a colour tapped in the art
     * editor's colour tab recolours it, also once saved as design and reopened.
     */
    @Test
    public void pickedArtIsAddedAndRecolouredInTheEditor() throws Exception {
        WatermarkDesignActivity designer = Robolectric.buildActivity(WatermarkDesignActivity.class).setup().get();
        StickerView stickerView = designer.findViewById(R.id.stickerView);
        designer.onArtClick();
        // onArtClick starts ArtGalleryActivity for a result; the test answers it directly with a
        // KEY_ART_PATH, as the gallery would on a pick.
        Intent request = shadowOf(designer).getNextStartedActivityForResult().intent;
        assertEquals(ArtGalleryActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(designer).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(ArtGalleryActivity.KEY_ART_PATH, "art/stamp/stamp_1.png"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the result is handled, the added art is the current sticker.
        DrawableSticker art = (DrawableSticker) stickerView.getCurrentSticker();

        ArtEditorFragment editor = null;
        // The art editor fragment is found by type among the designer's fragments; if several
        // matched, the last one would be kept.
        for (Fragment fragment : designer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArtEditorFragment) editor = (ArtEditorFragment) fragment;
        }
        editor.requireView().findViewById(R.id.tvColorOpacity).performClick();
        // ButterKnife's click debounce re-arms (for every later click) on the next main-loop turn.
        shadowOf(Looper.getMainLooper()).idle();
        LineColorPicker picker = editor.requireView().findViewById(R.id.lineColorPicker);
        // Laying out the picker at ten pixels per colour makes the hit cell predictable: x of 25
        // falls in the third cell, from 20 to 30, so index 2 is chosen.
        picker.layout(0, 0, picker.getColors().length * 10, 20);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 25, 10, 0));
        assertTrue(art.isUsingColorFilter());
        assertEquals(picker.getColors()[2], art.getColorFilter());

        // Saved as design and reopened, the art keeps its colour.
        save(designer, R.id.tvSaveDesigner);
        Toolbar toolbar = designer.findViewById(R.id.toolbar);
        // The subtitle names the saved folder, which edit reopens; the art is the only sticker
        // there, so it sits at index 0.
        waitFor(() -> toolbar.getSubtitle() != null);
        WatermarkDesignActivity reopened = edit(new File(designer.getFilesDir(), "WatermarkFile/" + toolbar.getSubtitle()), false);
        DrawableSticker copy = (DrawableSticker) ((StickerView) reopened.findViewById(R.id.stickerView)).getStickers().get(0);
        assertTrue(copy.isUsingColorFilter());
        assertEquals(picker.getColors()[2], copy.getColorFilter());
    }
}
