package com.solvenor.logomaker.addwatermark.videowatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.xiaopo.flying.sticker.StickerView;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.jcodec.scale.ColorUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.mediastore.MediaStoreProvider;

/**
 * The video job: a picked video and a saved watermark, TILE, "save": every frame gets the
 * watermark where the editor showed it, the result lands in Movies/Watermark and its screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddVideoWatermarkJobTest {
    private static final int W = 64, H = 48, FRAMES = 5;

    private static int frameColor(int frame) {
        return Color.rgb(200, frame * 40, 20);
    }

    @Test
    public void tileWatermarkIsBurntIntoEveryFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.install(app);
        File input = new File(app.getCacheDir(), "picked.mp4");
        try (SeekableByteChannel channel = NIOUtils.writableChannel(input)) {
            SequenceEncoder encoder = SequenceEncoder.createWithFps(channel, new Rational(10, 1));
            for (int f = 0; f < FRAMES; f++) {
                Picture picture = Picture.create(W, H, ColorSpace.RGB);
                byte[] data = picture.getPlaneData(0);
                for (int i = 0; i < W * H; i++) {
                    data[3 * i] = (byte) (Color.red(frameColor(f)) - 128);
                    data[3 * i + 1] = (byte) (Color.green(frameColor(f)) - 128);
                    data[3 * i + 2] = (byte) (Color.blue(frameColor(f)) - 128);
                }
                encoder.encodeNativeFrame(picture);
            }
            encoder.finish();
        }
        // What the device's media framework would report for the picked video.
        Uri video = Uri.fromFile(input);
        DataSource source = DataSource.toDataSource(app, video);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(W));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(H));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(FRAMES * 100, 0));
        // A logo with a clear margin, so the tiles leave the video between them.
        File wmDir = new File(app.getFilesDir(), "saved/wm");
        wmDir.mkdirs();
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 10; y < 30; y++) {
            for (int x = 10; x < 30; x++) {
                logo.setPixel(x, y, Color.BLUE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(wmDir, "watermark.png"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(app, AddVideoWatermarkActivity.class).setData(video)
                .putExtra("watermark_file", new SavedWatermarkFile(wmDir));
        AddVideoWatermarkActivity activity = Robolectric.buildActivity(AddVideoWatermarkActivity.class, intent).setup().get();
        StickerView editor = activity.requestEditor();
        waitFor(() -> editor.getFirstSticker() != null);
        activity.findViewById(R.id.itemTexture).performClick();
        shadowOf(activity).clickMenuItem(R.id.itemApply);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoWatermarkResultActivity.class.getName(), result.getComponent().getClassName());
        File saved = new File(result.getStringExtra("video_uri"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Watermark"), saved.getParentFile());
        // The overlay the screen rendered at the video's size.
        Bitmap overlay = editor.createBitmap(W, H);
        int frames = 0, marked = 0, clear = 0;
        try (SeekableByteChannel channel = NIOUtils.readableChannel(saved)) {
            FrameGrab grab = FrameGrab.createFrameGrab(channel);
            Picture decoded;
            while ((decoded = grab.getNativeFrame()) != null) {
                Picture picture = decoded.cropped();
                assertEquals(W, picture.getWidth());
                assertEquals(H, picture.getHeight());
                Picture rgb = Picture.create(W, H, ColorSpace.RGB);
                ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
                byte[] data = rgb.getPlaneData(0);
                for (int y = 2; y < H - 2; y++) {
                    for (int x = 2; x < W - 2; x++) {
                        int alpha = uniformAlpha(overlay, x, y);
                        if (alpha < 0) {
                            continue;
                        }
                        int i = 3 * (y * W + x);
                        int toWatermark = off(data, i, Color.BLUE), toFrame = off(data, i, frameColor(frames));
                        // H.264 keeps colours only roughly: each pixel must be nearer the colour it should show.
                        assertTrue("frame " + frames + " at " + x + "," + y, alpha == 255 ? toWatermark < toFrame : toFrame < toWatermark);
                        if (alpha == 255) marked++; else clear++;
                    }
                }
                frames++;
            }
        }
        assertEquals(FRAMES, frames);
        assertTrue(marked > 0 && clear > 0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static int off(byte[] data, int i, int color) {
        return Math.abs(data[i] + 128 - Color.red(color)) + Math.abs(data[i + 1] + 128 - Color.green(color))
                + Math.abs(data[i + 2] + 128 - Color.blue(color));
    }

    /** The overlay's alpha when it is all 0 or all 255 around the pixel, else -1. */
    private static int uniformAlpha(Bitmap overlay, int x, int y) {
        int alpha = Color.alpha(overlay.getPixel(x, y));
        for (int dy = -2; dy <= 2; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                if (Color.alpha(overlay.getPixel(x + dx, y + dy)) != alpha) {
                    return -1;
                }
            }
        }
        return alpha == 0 || alpha == 255 ? alpha : -1;
    }
}
