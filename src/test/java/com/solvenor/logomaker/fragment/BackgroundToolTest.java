package com.solvenor.logomaker.fragment;

import static com.solvenor.logomaker.design.WatermarkDesignActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.RVShapeAdapter;
import com.solvenor.logomaker.design.ColorPickerActivity;
import com.solvenor.logomaker.design.GradientPickerActivity;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.xiaopo.flying.sticker.StickerConstants;
import com.xiaopo.flying.sticker.StickerView;
import com.solvenor.logomaker.helper.NumberHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The designer's Background tool: a picker started from the panel returns its value and the
 * StickerView shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundToolTest {
    private WatermarkDesignActivity designer;
    private StickerView stickerView;
    private BackgroundFragment panel;

    @Before
    public void openBackgroundPanel() {
        designer = Robolectric.buildActivity(WatermarkDesignActivity.class).setup().get();
        stickerView = designer.findViewById(R.id.stickerView);
        designer.onBackgroundClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : designer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackgroundFragment) panel = (BackgroundFragment) fragment;
        }
    }

    /**
     * Opens a picker from the panel tab as the fragment starts it, taps its views in order and
     * hands its result back to the designer.
     */
    private void runPicker(int tabId, Class<? extends Activity> pickerClass, int... clickIds) {
        panel.requireView().findViewById(tabId).performClick();
        Intent request = shadowOf(designer).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(pickerClass, request).setup().get();
        for (int id : clickIds) {
            picker.findViewById(id).performClick();
        }
        shadowOf(designer).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedColourAndGradientReachTheStickerView() {
        // An alpha below 0x10: the colour goes to the picker as a string and must parse back.
        stickerView.setBgColor(0x0A3366CC);
        runPicker(R.id.tvColor, ColorPickerActivity.class, R.id.btnApply);
        assertEquals(StickerConstants.BG_STYLE.COLOR, stickerView.getBgStyle());
        assertEquals(0x0A3366CC, stickerView.getBgColor());

        runPicker(R.id.tvGradient, GradientPickerActivity.class, R.id.imgDirDownLeft, R.id.btnApply);
        assertEquals(StickerConstants.BG_STYLE.GRADIENT, stickerView.getBgStyle());
        assertEquals(StickerConstants.DIRECTION.LEFT_DOWN, stickerView.getBgGradientDirection());
    }

    /** A drag under the opacity bar's floor of 10 gives the background the floor's alpha. */
    @Test
    public void opacityDraggedUnderTheFloorGivesTheFloorsAlpha() {
        SeekBar opacity = panel.requireView().findViewById(R.id.seekbar);
        shadowOf(opacity).getOnSeekBarChangeListener().onProgressChanged(opacity, 3, true);
        assertEquals(10, opacity.getProgress());
        assertEquals(NumberHelper.INSTANCE.denormalizeTo255(10), stickerView.getBgAlpha());
    }

    /**
     * The panel restores the design's shape by SHAPE.getIndex as a position in its list, so each
     * shape must sit at its own index.
     */
    @Test
    public void everyShapeIsHighlightedAtItsIndex() {
        RecyclerView shapes = panel.requireView().findViewById(R.id.rvShape);
        RVShapeAdapter adapter = (RVShapeAdapter) shapes.getAdapter();
        for (StickerConstants.SHAPE shape : StickerConstants.SHAPE.values()) {
            stickerView.setBgShape(shape);
            designer.onBackgroundClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shape, adapter.getCurrentSelectedShape().getShape());
        }
    }

    /**
     * Image: the cropper asks the gallery for a photo; its Crop writes the square through its own
     * file provider, and the designer draws it as the background.
     */
    @Test
    public void croppedGalleryPhotoBecomesTheBackground() throws Exception {
        File photo = new File(designer.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        panel.requireView().findViewById(R.id.tvImage).performClick();
        Intent request = shadowOf(designer).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        Intent gallery = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(cropper).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        // The photo is set as a bitmap: decoding from a uri asks for the GL texture size, which
        // the host has no driver for.
        ((CropImageView) cropper.findViewById(com.canhub.cropper.R.id.cropImageView))
                .setImageBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        shadowOf(cropper).clickMenuItem(com.canhub.cropper.R.id.crop_image_menu_crop);
        waitFor(cropper::isFinishing);
        shadowOf(designer).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> stickerView.getBgStyle() == StickerConstants.BG_STYLE.IMAGE);
    }
}
