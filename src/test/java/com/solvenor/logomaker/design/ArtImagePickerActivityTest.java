/*
 * Drives the image picker through a pick and a crop. The activity starts with a pick_method extra,
 * and a non-square bitmap is put straight into its crop view. A ratio is then chosen in the ratio
 * list and the apply button pressed. The result code comes back in the result intent, but the
 * cropped bitmap is read from the shared Cache singleton under KEY_CROPPED_BITMAP.
 */
package com.solvenor.logomaker.design;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageView;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.utils.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtImagePickerActivityTest {
    /**
     * A gallery image cropped at the 1:1 ratio comes back square through the cache.
     */
    @Test
    public void galleryImageIsCroppedToTheChosenRatio() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtImagePickerActivity.class)
                .putExtra("pick_method", 0);
        ArtImagePickerActivity picker = Robolectric.buildActivity(ArtImagePickerActivity.class, intent).setup().get();
        // The gallery photo is set as a bitmap: decoding from a uri asks for the GL texture size,
        // which the host has no driver for.
        CropImageView cropView = picker.findViewById(R.id.cropView);
        // A 300 by 200 source is not square, so a square result can only come from the chosen
        // ratio.
        cropView.setImageBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView ratios = picker.findViewById(R.id.rvRatio);
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        ratios.measure(size, size);
        // The list needs real bounds before its holders are laid out; until then
        // findViewHolderForAdapterPosition returns null and the click below would fail.
        ratios.layout(0, 0, 1000, 100);
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.imgApply).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Bitmap cropped = Cache.getInstance().getBitmapCache().get(ArtImagePickerActivity.KEY_CROPPED_BITMAP);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }
}
