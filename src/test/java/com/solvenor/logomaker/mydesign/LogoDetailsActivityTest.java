/*
 * Checks that the logo details screen shows a saved PNG and shares it as a content uri. The test
 * writes an 8×8 PNG into the app's files directory and starts the activity with that file's path
 * under "key_media_path". It waits for the preview to get a drawable, then taps Share. Finally it
 * unwraps the chooser and checks that the shared stream is a content uri that serves as many bytes
 * as the file holds.
 */
package com.solvenor.logomaker.mydesign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.utils.InternalFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogoDetailsActivityTest {
    @Test
    public void showsTheImageAndSharesItThroughTheFileProvider() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "watermark_1.png");
        InternalFileUtils.getInstance(RuntimeEnvironment.getApplication())
                .saveBitmapToPNGFile(png, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Registers an activity whose filter matches a default-category ACTION_SEND of image/png,
        // so the package manager has a handler for the PNG send intent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/png");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sharer, filter);

        LogoDetailsActivity activity = Robolectric.buildActivity(LogoDetailsActivity.class,
                new Intent().putExtra("key_media_path", png.getAbsolutePath())).setup().get();
        // Glide decodes on its own thread and sets the image on the main looper.
        ImageView preview = activity.findViewById(R.id.imagePreview);
        // The helper polls the main looper up to 500 times, 10 ms apart, and fails with "timed
        // out" if the drawable never arrives.
        MyWatermarkActivityTest.waitFor(() -> preview.getDrawable() != null);

        shadowOf(activity).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT; the shared uri is that inner
        // intent's EXTRA_STREAM.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.solvenor.add.watermark.provider", uri.getAuthority());
        // Reads the uri through the content resolver and compares the readable byte count with the
        // file's length, tying the uri to this file's content.
        assertEquals(png.length(), activity.getContentResolver().openInputStream(uri).available());
    }
}
