/*
 * Pins down how renderFromDocument places a document's watermark on a full-size photo in each
 * mode, and which names the create-folder dialog accepts. render builds a document in a 100 x 100
 * editor with a 20 x 20 watermark moved to (10,10) and renders it onto a 400 x 400 photo. It
 * returns only the rectangles drawn after the photo, so the checks see just the watermark copies.
 * marked asks whether any copy covers a point.
 */
package com.solvenor.logomaker.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.addwatermark.model.ExtWmDocument;
import com.solvenor.logomaker.addwatermark.save.SaveUtils;
import com.solvenor.logomaker.widget.CreateFolderDialog;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.RecordingCanvasShadow;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the photo job rests on: how a document's watermark lands on the full-size photo in
 * each mode, and which folder names are taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCanvasShadow.class)
public class SaveRulesTest {

    /**
     * A document built in a 100 x 100 editor, rendered on a 400 x 400 photo: where the watermark
     * copies land, drawn after the photo.
     */
    private List<RectF> render(StickerView.WM_MODE mode, StickerView.CROSS_MODE crossMode) {
        // Measured and laid out at exactly 100 x 100 to give the document an editor size to scale
        // from. The photo is four times larger on each axis.
        StickerView editor = new StickerView(RuntimeEnvironment.getApplication());
        editor.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 100, 100);
        Bitmap watermark = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        watermark.eraseColor(Color.BLUE);
        editor.addWaterMark(new DrawableSticker(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), watermark)));
        editor.setCurrentWmMode(mode);
        editor.setCurremWmCrossMode(crossMode);
        ExtWmDocument document = new ExtWmDocument();
        editor.buildDocument(document, false);
        Matrix matrix = new Matrix();
        // The free-mode matrix puts the watermark at 10..30 on both axes in editor coordinates.
        matrix.setTranslate(10, 10);
        document.freeWmState.matrix = matrix;
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        RecordingCanvasShadow.drawn.clear();
        assertEquals(400, SaveUtils.getInstance(RuntimeEnvironment.getApplication()).renderFromDocument(document, photo, watermark).getWidth());
        List<RectF> drawn = RecordingCanvasShadow.drawn;
        // The photo itself is the full 0..400 rectangle, and the copies come after it.
        int at = drawn.indexOf(new RectF(0, 0, 400, 400));
        assertTrue(at >= 0);
        return new ArrayList<>(drawn.subList(at + 1, drawn.size()));
    }

    private static boolean marked(List<RectF> copies, int x, int y) {
        for (RectF copy : copies) {
            if (copy.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void renderFromDocumentPlacesTheWatermarkAsEachModeShowsIt() {
        List<RectF> free = render(StickerView.WM_MODE.FREE, StickerView.CROSS_MODE.CROSS);
        // Editor (10..30, 10..30) scaled by 4 to the photo.
        assertTrue(marked(free, 45, 45) && marked(free, 115, 115));
        // (125,125) lies past the scaled edge at 120 and (35,35) before the start at 40, so the
        // free copy covers only 40..120.
        assertFalse(marked(free, 125, 125) || marked(free, 200, 200) || marked(free, 35, 35));

        List<RectF> tile = render(StickerView.WM_MODE.TILE, StickerView.CROSS_MODE.CROSS);
        int corners = 0;
        // For each corner, checks points along the top or bottom edge within about 60 px of it (x
        // = |p - dx|). A corner counts once if any copy covers one of them, so tiles must reach
        // all four corners.
        for (int[] p : new int[][]{{5, 5}, {394, 5}, {5, 394}, {394, 394}}) {
            for (int dx = 0; dx < 60; dx += 3) {
                if (marked(tile, Math.abs(p[0] - dx), p[1])) {
                    corners++;
                    break;
                }
            }
        }
        assertEquals(4, corners);
        assertTrue(marked(tile, 200, 200));

        List<RectF> cross = render(StickerView.WM_MODE.CROSS, StickerView.CROSS_MODE.CROSS);
        // CROSS mode follows both diagonals: the centre and points near each end of the main
        // diagonal are covered. (200,20) and (20,200), on the plus arms, are not.
        assertTrue(marked(cross, 200, 200) && marked(cross, 30, 30) && marked(cross, 370, 370));
        assertFalse(marked(cross, 200, 20) || marked(cross, 20, 200));

        List<RectF> plus = render(StickerView.WM_MODE.CROSS, StickerView.CROSS_MODE.PLUS);
        // PLUS mode follows the horizontal and vertical lines through the centre and leaves the
        // diagonal point (30,30) bare.
        assertTrue(marked(plus, 200, 200) && marked(plus, 200, 20) && marked(plus, 20, 200));
        assertFalse(marked(plus, 30, 30));
    }

    @Test
    public void folderNameMustStartWithLetterOrDigitAndHoldNoPathCharacter() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda record the submitted name, which stays null until a
        // name is accepted.
        String[] submitted = {null};
        CreateFolderDialog.with(activity).setOnSubmitListener(name -> submitted[0] = name).show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtFolderName);
        // Empty, a leading underscore, a colon and a slash are all rejected. Each time the dialog
        // stays open with the invalid-name hint shown.
        for (String bad : new String[]{"", "_old", "a:b", "x/y"}) {
            name.setText(bad);
            dialog.findViewById(R.id.btnCreate).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(submitted[0]);
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvInvalidName).getVisibility());
        }
        // Letters, spaces and a digit pass, and the dialog closes with the name submitted.
        name.setText("My Logos 2");
        dialog.findViewById(R.id.btnCreate).performClick();
        // Lets the click listener's debounce end, as it would on the device.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My Logos 2", submitted[0]);
        assertFalse(dialog.isShowing());
    }
}
