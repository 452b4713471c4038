package com.solvenor.logomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.RVShapeAdapter;
import com.solvenor.logomaker.design.ColorPickerActivity;
import com.solvenor.logomaker.design.GradientPickerActivity;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.xiaopo.flying.sticker.StickerConstants;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
