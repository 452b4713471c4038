/*
 * Robolectric tests of StickerView under RecordingCanvasShadow, so that bitmap draws can be
 * measured. Most tests build a laid-out view, add a 100 x 50 bitmap sticker and check one path: a
 * WmDocument saved and loaded into a view twice as large, settings copied to another photo,
 * createBitmap at output scale, and tile coverage. Two short tests cover TextSticker sizing and
 * AddWatermarkEditorView's image ratio.
 */
package com.xiaopo.flying.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.RuntimeEnvironment;

import com.xiaopo.flying.sticker.model.WmDocument;
import com.xiaopo.flying.sticker.widget.AddWatermarkEditorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCanvasShadow.class)
public class StickerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private StickerView editor(int w, int h) {
        StickerView view = new StickerView(context);
        view.layout(0, 0, w, h);
        return view;
    }

    private static RectF mappedBound(Sticker sticker) {
        // Where the sticker stands in view coordinates; with rotation this is the box around it.
        RectF bound = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(bound);
        return bound;
    }

    private DrawableSticker watermark() {
        return new DrawableSticker(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void documentOfEachModeLoadsBackIntoTheSameState() {
        // Tile and cross settings are checked in every mode, so they must survive a save made in
        // any mode.
        for (StickerView.WM_MODE mode : StickerView.WM_MODE.values()) {
            StickerView source = editor(400, 300);
            source.addWaterMark(watermark());
            source.getFirstSticker().getMatrix().postTranslate(30, -20);
            source.getFirstSticker().setAlpha(120);
            source.setTileAlpha(0.4f);
            source.setTileScaleProgress(0.3f);
            source.setTileRotation(0.7f);
            source.setTilePadding(0.2f);
            source.setTileColorLevel(Color.RED);
            source.setCrossWmScale(0.6f);
            source.setCrossWmRotate(0.1f);
            source.setCrossWmColorFilter(Color.BLUE);
            source.setCurremWmCrossMode(StickerView.CROSS_MODE.PLUS);
            source.setCurrentWmMode(mode);
            WmDocument document = new WmDocument();
            source.buildDocument(document, false);

            // the same photo shown twice as large
            StickerView target = editor(800, 600);
            boolean[] finished = {false};
            // The callback must have run by the time loadDocument returns; the 800 x 600 target
            // doubles the 400 x 300 source both ways.
            target.loadDocument(document, watermark(), () -> finished[0] = true);

            assertTrue(finished[0]);
            assertEquals(mode, target.getCurrentWmMode());
            assertEquals(120, ((DrawableSticker) target.getFirstSticker()).getAlpha());
            PointF before = source.getFirstSticker().getMappedCenterPoint();
            PointF after = target.getFirstSticker().getMappedCenterPoint();
            assertEquals(before.x * 2, after.x, 0.01f);
            assertEquals(before.y * 2, after.y, 0.01f);
            // Only alpha has a 0.01 tolerance; the other progress values must come back exactly.
            assertEquals(0.4f, target.getTileAlphaProgress(), 0.01f);
            assertEquals(0.3f, target.getTileScaleProgress(), 0f);
            assertEquals(0.7f, target.getTileRotationProgress(), 0f);
            assertEquals(0.2f, target.getTilePaddingProgress(), 0f);
            assertEquals(Color.RED, target.getTile_color_level());
            assertEquals(0.6f, target.getCrossWmScaleProgress(), 0f);
            assertEquals(0.1f, target.getCrossWmRotationProgress(), 0f);
            assertEquals(StickerView.CROSS_MODE.PLUS, target.getCurremWmCrossMode());
            assertEquals(document, target.getCurrentDocument());
        }
    }

    @Test
    public void settingsCopiedToAnotherPhotoPlaceTheWatermarkByItsBias() {
        StickerView source = editor(400, 400);
        source.addWaterMark(watermark());
        source.getFirstSticker().getMatrix().postTranslate(100, 50);
        WmDocument first = new WmDocument();
        source.buildDocument(first, true);
        first.baseWidth = 400;
        first.baseHeight = 400;
        WmDocument other = new WmDocument();
        other.copyWmSetting(first);

        // Twice as wide but equally tall, so the centre follows the photo's size while the width
        // must stay the source's.
        StickerView target = editor(800, 400);
        target.loadDocument(other, watermark(), null);

        PointF centre = target.getFirstSticker().getMappedCenterPoint();
        // Biases act as fractions of the view: a bias of 0.5 would put the centre at 400 on this
        // 800-wide view.
        assertEquals(first.freeWmState.x_bias * 800, centre.x, 0.01f);
        assertEquals(first.freeWmState.y_bias * 400, centre.y, 0.01f);
        assertEquals(mappedBound(source.getFirstSticker()).width(),
                mappedBound(target.getFirstSticker()).width(), 0.01f);
    }

    @Test
    public void createBitmapDrawsTheWatermarkWhereItStands() {
        StickerView view = editor(400, 300);
        view.addWaterMark(watermark());
        view.getFirstSticker().getMatrix().postTranslate(40, 10);
        RectF onScreen = mappedBound(view.getFirstSticker());

        // drawn is static, so earlier draws are cleared first.
        RecordingCanvasShadow.drawn.clear();
        // Twice the 400 x 300 view, so a sticker edge at x on screen must land at 2x.
        Bitmap bitmap = view.createBitmap(800, 600);

        assertEquals(800, bitmap.getWidth());
        assertEquals(1, RecordingCanvasShadow.drawn.size());
        RectF drawn = RecordingCanvasShadow.drawn.get(0);
        assertEquals(onScreen.left * 2, drawn.left, 0.01f);
        assertEquals(onScreen.top * 2, drawn.top, 0.01f);
        assertEquals(onScreen.right * 2, drawn.right, 0.01f);
        assertEquals(onScreen.bottom * 2, drawn.bottom, 0.01f);
    }

    @Test
    public void tilesCoverThePhotoSpacedByThePadding() {
        StickerView view = editor(400, 300);
        view.addWaterMark(watermark());
        view.setCurrentWmMode(StickerView.WM_MODE.TILE);
        view.setTileScaleProgress(0.4f);
        view.setTilePadding(0.5f);

        RecordingCanvasShadow.drawn.clear();
        // Tile positions below are in view pixels, as this overload is expected to draw at the
        // view's own 400 x 300.
        view.createBitmap();

        // a copy's longer side is 0.4 x half the shorter view side: 60 x 30, gaps of 30 x 15
        float width = 0.4f * 0.5f * 300;
        boolean[][] covered = new boolean[40][30];
        for (RectF tile : RecordingCanvasShadow.drawn) {
            assertEquals(width, tile.width(), 0.01f);
            assertEquals(width / 2, tile.height(), 0.01f);
            // Columns count from the tile centred on x 200 and are 90 px apart: left 170 is column
            // 0, left 260 is column 1.
            float column = (tile.left - (200 - width / 2)) / (width * 1.5f);
            // A whole number, so every tile's left edge sits on that 90-pixel grid.
            assertEquals(Math.round(column), column, 0.001f);
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 30; y++) {
                    // cell centres every 10 px; those in a tile's column and row band are covered
                    float cx = x * 10 + 5;
                    float cy = y * 10 + 5;
                    // Each tile claims its width plus the gap (90 px) and its height plus the gap
                    // (45 px); any wider spacing would leave cells uncovered.
                    boolean inColumn = cx >= tile.left && cx < tile.left + width * 1.5f;
                    boolean inRow = cy >= tile.top && cy < tile.top + width * 0.75f;
                    covered[x][y] |= inColumn && inRow;
                }
            }
        }
        // Every cell, up to the view's edges, must lie in some tile's band.
        for (boolean[] column : covered) {
            for (boolean cell : column) {
                assertTrue(cell);
            }
        }
    }

    @Test
    public void textStickerBoundsFollowItsText() {
        TextSticker sticker = new TextSticker(context);
        sticker.setText("Logo");
        // Bounds are read after resizeText, which sizes the sticker to its current text.
        sticker.resizeText();
        int shortWidth = sticker.getWidth();
        int oneLine = sticker.getHeight();

        // A longer line and a second line, so both width and height must grow.
        sticker.setText("Logo maker\nLogo maker");
        sticker.resizeText();

        assertTrue(sticker.getWidth() > shortWidth);
        assertTrue(sticker.getHeight() > oneLine);
    }

    @Test
    public void editorViewInflatesAndTakesThePhotoRatio() {
        AddWatermarkEditorView editorView = new AddWatermarkEditorView(context);
        assertNotNull(editorView.getStickerView());

        editorView.setImageBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));

        // 300 / 200 = 1.5: the ratio is the photo's width over its height.
        assertEquals(1.5f, editorView.getImageRatio().getRatio(), 0f);
    }
}
