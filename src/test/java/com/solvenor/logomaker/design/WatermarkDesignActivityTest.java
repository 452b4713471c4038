/*
 * Exercises the watermark designer end to end, using the clicks, seek bar drags and touches a user
 * makes. Each design is saved as a folder or an image, then reopened through the edit action and
 * compared layer by layer. The static helpers are shared with other tests. waitFor pumps the main
 * looper while save and load work runs elsewhere, and edit returns only once the toolbar subtitle
 * shows the design has loaded. Saved designs live under WatermarkFile in the app's files
 * directory, one folder per design, named by that subtitle.
 */
package com.solvenor.logomaker.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.common.Constants;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.mydesign.LogoDetailsActivity;
import com.solvenor.logomaker.mydesign.MyWatermarkActivity;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;
import com.solvenor.logomaker.utils.AssetUtils;
import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.StickerConstants;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WatermarkDesignActivityTest {

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, so a condition gets about five seconds plus
        // idle time. The condition is checked before each round, so one that already holds costs
        // no wait.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs whatever the final background step posted before the condition is
        // judged, and the assertion turns a timeout into a failure instead of a silent return.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Dispatches a single MotionEvent at horizontal position x, vertical position 1, with no meta
     * state and with down and event time both set to now.
     */
    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
    }

    /** A user drag of a seek bar to progress. */
    static void drag(View root, int seekBarId, int progress) {
        SeekBar seekBar = root.findViewById(seekBarId);
        // setProgress alone reports fromUser false to the listener; the direct call repeats the
        // change with fromUser true, as a real drag would.
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted to the main looper before the
        // caller looks for views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView.ViewHolder holderAt(View root, int recyclerId, int position) throws InterruptedException {
        RecyclerView recyclerView = root.findViewById(recyclerId);
        // A holder exists only once the list is attached and laid out, which can take several
        // looper turns; waitFor fails the test if that never happens.
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    public static void save(WatermarkDesignActivity activity, int optionId) {
        // The save menu item opens a dialog of save options. optionId picks one: tvSaveDesigner
        // writes the design folder, and tvSaveImage leads to LogoDetailsActivity with an image.
        shadowOf(activity).clickMenuItem(R.id.mnItemSave);
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
    }

    @Test
    public void designIsSavedAndReopensWithItsLayersAndValues() throws Exception {
        // "create new" from the My watermark manager
        WatermarkDesignActivity activity = Robolectric.buildActivity(WatermarkDesignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatermarkDesignActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        StickerView stickerView = activity.findViewById(R.id.stickerView);

        TextSticker text = addText(activity);

        click(root, R.id.tvFonts);
        holderAt(root, R.id.recyclerFonts, 2).itemView.performClick();
        String font = text.getTypeFaceName();
        // Holder 2 of the font list gives the sticker an asset font file name, which is compared
        // with the reopened copy later.
        assertTrue(font.endsWith(".ttf"));

        click(root, R.id.tvColors);
        View colors = root.findViewById(R.id.textColorlinePicker);
        int red = activity.getResources().getIntArray(R.array.lineColorArray)[2];
        // x at 2.5/11 of the width is the middle of the third of eleven equal colour cells, which
        // is index 2 of lineColorArray, the value held in red.
        touch(colors, MotionEvent.ACTION_UP, colors.getWidth() * 2.5f / 11);
        assertEquals(red, text.getTextColor());

        click(root, R.id.tvShadow);
        // The shadow level of 50 set here and the Z rotation of 75 below come back after reopening
        // as a shadow radius of 5 and a rotation of 45.
        drag(root, R.id.sbShadowLevel, 50);
        View shadowColors = root.findViewById(R.id.lineTextShadowLinePicker);
        // x of 1 lands in the first cell of the shadow colour picker; only equality between
        // original and copy is checked for this colour.
        touch(shadowColors, MotionEvent.ACTION_UP, 1);

        click(root, R.id.tv3DEffect);
        drag(root, R.id.seekbarZRotation, 75);

        click(root, R.id.tvControls);
        float xBefore = text.getMappedCenterPoint().x;
        View right = root.findViewById(R.id.imgMoveRight);
        // A DOWN followed by an UP on the move-right control shifts the sticker's mapped centre
        // right by exactly one pixel.
        touch(right, MotionEvent.ACTION_DOWN, 0);
        touch(right, MotionEvent.ACTION_UP, 0);
        assertEquals(xBefore + 1, text.getMappedCenterPoint().x, 0.01f);

        // The lock icon sits inside holder 0 of the layer list, the row of the only sticker, so
        // the click is sent through that row.
        click(holderAt(root, R.id.recyclerView, 0).itemView, R.id.imageViewLock);
        assertTrue(text.isLocked());

        click(root, R.id.itemEffect);
        // The effect list is looked up inside frame_tools_expand because recyclerView is also the
        // id of the layer list in the same window.
        holderAt(activity.findViewById(R.id.frame_tools_expand), R.id.recyclerView, 0).itemView.performClick();
        assertTrue(stickerView.isUsingBackgroundEffect());

        save(activity, R.id.tvSaveDesigner);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getSubtitle() != null);
        // The subtitle appears only after the background save completes, and it names both the
        // folder and the json inside it.
        File folder = new File(activity.getFilesDir(), "WatermarkFile/" + toolbar.getSubtitle());
        assertTrue(new File(folder, toolbar.getSubtitle() + ".json").exists());

        save(activity, R.id.tvSaveImage);
        // Peeking leaves the started intent queued, so the next line can take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(new File(details.getStringExtra("key_media_path")).length() > 0);

        // "edit" from the My watermark manager
        WatermarkDesignActivity reopened = edit(folder, false);
        StickerView reopenedView = reopened.findViewById(R.id.stickerView);
        assertEquals(1, reopenedView.getStickers().size());
        TextSticker copy = (TextSticker) reopenedView.getStickers().get(0);
        assertEquals("Brand", copy.getText());
        assertEquals(font, copy.getTypeFaceName());
        assertEquals(red, copy.getTextColor());
        assertEquals(5, copy.getShadowRadius());
        assertEquals(text.getShadowColor(), copy.getShadowColor());
        assertEquals(45f, copy.getZRotation(), 0.01f);
        assertTrue(copy.isLocked());
        // The whole 3x3 transform matrix is compared, so position, scale and the one-pixel move
        // must all survive the round trip.
        float[] saved = new float[9];
        float[] loaded = new float[9];
        text.getMatrix().getValues(saved);
        copy.getMatrix().getValues(loaded);
        for (int i = 0; i < 9; i++) assertEquals(saved[i], loaded[i], 0.01f);
        assertTrue(reopenedView.isUsingBackgroundEffect());
        assertNotNull(reopenedView.getBackgroundEffect());
    }

    @Test
    public void gradientImageLayerAndTexturedTextSurviveTheSavedJson() throws Exception {
        WatermarkDesignActivity activity = Robolectric.buildActivity(WatermarkDesignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatermarkDesignActivity.class)).setup().get();
        StickerView stickerView = activity.findViewById(R.id.stickerView);
        // A red-to-blue gradient toward the lower right is set through the activity's own callback
        // rather than through the background tool.
        activity.onBgLinearGradientChange(0, Color.RED, Color.BLUE, StickerConstants.DIRECTION.RIGHT_DOWN);
        Bitmap green = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        BitmapSticker image = new BitmapSticker(green);
        // Alpha 128 and a yellow colour level are not defaults, so finding them after reopening
        // shows they were written to the json.
        image.setAlpha(128);
        image.setUsingColorLevel(true);
        image.setColorLevel(Color.YELLOW);
        stickerView.addSticker(image);
        TextSticker text = new TextSticker(activity);
        text.setText("Tex");
        // Font index 1 of the asset list is used so the expected typeface name can be read from
        // the same list after reopening.
        text.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/" + AssetUtils.getInstance(activity).getFonts()[1]), 1);
        text.setBgStyle(TextSticker.TEXT_BG_STYLE.TEXTURE);
        text.setBgBitmap(green);
        text.setBgAlpha(100);
        text.resizeText();
        stickerView.addSticker(text);

        save(activity, R.id.tvSaveDesigner);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getSubtitle() != null);
        WatermarkDesignActivity reopened = edit(new File(activity.getFilesDir(), "WatermarkFile/" + toolbar.getSubtitle()), false);

        StickerView view = reopened.findViewById(R.id.stickerView);
        assertEquals(StickerConstants.BG_STYLE.GRADIENT, view.getBgStyle());
        assertEquals(Color.RED, view.getBgStartColor());
        assertEquals(Color.BLUE, view.getBgEndColor());
        assertEquals(StickerConstants.DIRECTION.RIGHT_DOWN, view.getBgGradientDirection());
        // Stickers come back in the order they were added: the image at index 0, the text at index
        // 1.
        assertEquals(2, view.getStickers().size());
        BitmapSticker imageCopy = (BitmapSticker) view.getStickers().get(0);
        assertEquals(128, imageCopy.getAlpha());
        assertTrue(imageCopy.isUsingColorLevel());
        assertEquals(Color.YELLOW, imageCopy.getColorLevel());
        assertEquals(20, imageCopy.getBitmap().getWidth());
        TextSticker textCopy = (TextSticker) view.getStickers().get(1);
        assertEquals(TextSticker.TEXT_BG_STYLE.TEXTURE, textCopy.getBgStyle());
        assertEquals(100, textCopy.getBgAlpha());
        assertNotNull(textCopy.getBgBitmap());
        assertEquals(AssetUtils.getInstance(activity).getFonts()[1], textCopy.getTypeFaceName());
    }

    /** Adds a text through the text tool, as the user does, and returns its sticker. */
    static TextSticker addText(WatermarkDesignActivity activity) {
        click(activity.getWindow().getDecorView(), R.id.itemText);
        Intent input = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(TextInputActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(activity).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("key_text", "Brand"));
        shadowOf(Looper.getMainLooper()).idle();
        StickerView stickerView = activity.findViewById(R.id.stickerView);
        return (TextSticker) stickerView.getStickers().get(0);
    }

    @Test
    public void premiumTextureAsksForPurchaseThenFallsBackToTheRewardedPath() throws Exception {
        WatermarkDesignActivity activity = Robolectric.buildActivity(WatermarkDesignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatermarkDesignActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        TextSticker text = addText(activity);
        click(root, R.id.tvBG);

        // The last free texture, index FREE_TEXTURE_NUMBER - 1, is applied at once and starts no
        // activity.
        holderAt(root, R.id.recyclerTexture, Constants.FREE_TEXTURE_NUMBER - 1).itemView.performClick();
        assertEquals(TextSticker.TEXT_BG_STYLE.TEXTURE, text.getBgStyle());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        // Removing it first returns the style to NONE, so the later TEXTURE check can only be met
        // by the paid texture.
        click(root, R.id.imgRemoveTexture);
        assertEquals(TextSticker.TEXT_BG_STYLE.NONE, text.getBgStyle());

        // Index FREE_TEXTURE_NUMBER is the first paid texture: instead of applying it, the
        // activity opens ProPurchaseActivity for a result.
        holderAt(root, R.id.recyclerTexture, Constants.FREE_TEXTURE_NUMBER).itemView.performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProPurchaseActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(TextSticker.TEXT_BG_STYLE.NONE, text.getBgStyle());
        // back from the purchase screen unpaid: the rewarded video is offered, the stand-in has
        // none, and the interstitial fallback applies the texture
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        // The idle lets the dialog shown after the cancelled purchase appear. Its positive button
        // takes the fallback path, which sets the texture only after more looper turns, hence
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text.getBgStyle() == TextSticker.TEXT_BG_STYLE.TEXTURE);
    }

    @Test
    public void inReturnModeTheSavedDesignGoesBackToTheCaller() throws Exception {
        // With the RETURN_AFTER_SAVE action the menu save needs no option click, and the activity
        // finishes by itself.
        WatermarkDesignActivity activity = Robolectric.buildActivity(WatermarkDesignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatermarkDesignActivity.class)
                        .putExtra("action", MyWatermarkActivity.RETURN_AFTER_SAVE)).setup().get();
        addText(activity);
        shadowOf(activity).clickMenuItem(R.id.mnItemSave);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller receives a SavedWatermarkFile whose dir holds a non-empty watermark.png.
        SavedWatermarkFile saved = (SavedWatermarkFile) shadowOf(activity).getResultIntent().getSerializableExtra("watermark_file");
        assertTrue(new File(saved.dir, "watermark.png").length() > 0);
    }

    /** Opens the design folder for editing, as the My watermark screen does, once it has loaded. */
    public static WatermarkDesignActivity edit(File folder, boolean template) throws InterruptedException {
        // KEY_IS_TEMPLATE decides what save draft does on leaving: a non-template edit replaces
        // its folder, a template keeps it, as the last test checks.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), WatermarkDesignActivity.class)
                .setAction(WatermarkDesignActivity.ACTION_EDIT_WATERMARK_FROM_DESIGN_SAVED)
                .putExtra("watermark_folder_path", folder.getAbsolutePath())
                .putExtra("KEY_IS_TEMPLATE", template);
        WatermarkDesignActivity activity = Robolectric.buildActivity(WatermarkDesignActivity.class, edit).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The subtitle is set once the folder has loaded, so callers get an activity whose
        // stickers are already in place.
        waitFor(() -> toolbar.getSubtitle() != null);
        return activity;
    }

    /** Opens the design folder for editing and leaves with save draft on. */
    static WatermarkDesignActivity editAndLeave(File folder, boolean template) throws InterruptedException {
        WatermarkDesignActivity activity = edit(folder, template);
        // Back shows the leave dialog, where btnCreate is the save-draft choice; the activity
        // finishes once that save is done.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCreate).performClick();
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void leavingWithSaveDraftReplacesAnEditedDesignButNeverATemplate() throws Exception {
        WatermarkDesignActivity activity = Robolectric.buildActivity(WatermarkDesignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WatermarkDesignActivity.class)).setup().get();
        addText(activity);
        save(activity, R.id.tvSaveDesigner);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getSubtitle() != null);
        File designs = new File(activity.getFilesDir(), "WatermarkFile");
        File folder = new File(designs, toolbar.getSubtitle().toString());

        editAndLeave(folder, false);
        // Leaving a non-template edit with save draft deletes the old folder and writes one new
        // folder in its place, so the count stays at 1.
        assertFalse(folder.exists());
        File[] saved = designs.listFiles();
        assertEquals(1, saved.length);

        editAndLeave(saved[0], true);
        // Opened as a template, the source folder survives and the draft becomes a second folder.
        assertTrue(saved[0].exists());
        assertEquals(2, designs.listFiles().length);
    }
}
