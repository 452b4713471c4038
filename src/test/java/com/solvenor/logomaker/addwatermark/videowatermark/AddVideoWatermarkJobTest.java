/*
 * Exercises the video watermark screen: a tiled watermark burnt into every frame of a small
 * encoded clip, the tool panel's response to play, and replay on the result screen.
 * openWithSavedWatermark encodes a 64 x 48, five-frame clip with jcodec and registers its size and
 * duration with Robolectric's media shadows. It then writes a 40 x 40 watermark and opens the
 * editor once its sticker exists. The burn test compares the rectangles the recording canvas
 * shadow saw during the save with those of the editor's own bitmap at the video size. It then
 * decodes the output to count frames.
 */
package com.solvenor.logomaker.addwatermark.videowatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.mydesign.videodetail.VideoPlayerWidget;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.xiaopo.flying.sticker.RecordingCanvasShadow;
import com.xiaopo.flying.sticker.StickerView;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.mediastore.MediaStoreProvider;

/**
 * The video job: a picked video and a saved watermark, TILE, "save": every frame gets the overlay
 * holding the watermark where the editor showed it, the result lands in Movies/Watermark and its
 * screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCanvasShadow.class)
public class AddVideoWatermarkJobTest {
    /**
     * Clip size and length. At 10 fps, five frames last 500 ms, the FRAMES * 100 duration
     * registered with the player shadow.
     */
    private static final int W = 64, H = 48, FRAMES = 5;

    private static int frameColor(int frame) {
        // The green level steps by 40 per frame, 0 to 160, so no two frames are alike.
        return Color.rgb(200, frame * 40, 20);
    }

    @Test
    public void tileWatermarkIsBurntIntoEveryFrame() throws Exception {
        AddVideoWatermarkActivity activity = openWithSavedWatermark();
        StickerView editor = activity.requestEditor();
        activity.findViewById(R.id.itemTexture).performClick();
        // The shared menu's Save, which this screen does not handle, stays hidden beside Apply.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.itemApply).isVisible());
        assertFalse(menu.findItem(R.id.itemSave).isVisible());
        RecordingCanvasShadow.drawn.clear();
        shadowOf(activity).clickMenuItem(R.id.itemApply);
        // The save has finished once the result screen is started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        List<RectF> drawn = new ArrayList<>(RecordingCanvasShadow.drawn);
        // The progress dialog is left reading 100% at the end.
        assertEquals("100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_text)).getText().toString());

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoWatermarkResultActivity.class.getName(), result.getComponent().getClassName());
        // video_uri is read here as a plain file path.
        File saved = new File(result.getStringExtra("video_uri"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Watermark"), saved.getParentFile());
        // The overlay holds the tiles where the screen shows them at the video's size, and is laid
        // over each whole frame.
        RecordingCanvasShadow.drawn.clear();
        // Redraws the overlay at the video's 64 x 48 size for comparison.
        editor.createBitmap(W, H);
        // Needs at least two overlay rectangles ahead of the FRAMES full-frame ones.
        assertTrue(drawn.size() > FRAMES + 1);
        // The save's draws are the overlay, equal to the editor's bitmap at W x H, followed by one
        // whole-frame rectangle for each frame.
        assertEquals(RecordingCanvasShadow.drawn, drawn.subList(0, drawn.size() - FRAMES));
        assertEquals(Collections.nCopies(FRAMES, new RectF(0, 0, W, H)), drawn.subList(drawn.size() - FRAMES, drawn.size()));
        int frames = 0;
        try (SeekableByteChannel channel = NIOUtils.readableChannel(saved)) {
            FrameGrab grab = FrameGrab.createFrameGrab(channel);
            Picture decoded;
            // Reads native frames until none are left. Each must be 64 x 48 after cropping, and
            // there must be exactly five.
            while ((decoded = grab.getNativeFrame()) != null) {
                assertEquals(W, decoded.cropped().getWidth());
                assertEquals(H, decoded.cropped().getHeight());
                frames++;
            }
        }
        assertEquals(FRAMES, frames);
    }

    /**
     * Playing hides the open tool panel through the panel's own state, so the arrow opens it again.
     */
    @Test
    public void playClosesTheToolPanelAndTheArrowReopensIt() throws Exception {
        AddVideoWatermarkActivity activity = openWithSavedWatermark();
        View panel = activity.findViewById(R.id.frame_tools_expand), tools = activity.findViewById(R.id.toolView);
        activity.findViewById(R.id.btnPlayVideo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Closed means the panel's top lines up with the tool bar's top. Open means the tool bar's
        // top meets the panel's bottom.
        assertEquals("closed", tools.getTop(), panel.getTop());
        activity.findViewById(R.id.imgTag).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("open", tools.getTop(), panel.getBottom());
    }

    /** The result screen plays the saved video, and once stopped it plays again. */
    @Test
    public void resultPlayerPlaysAgainAfterStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File(app.getCacheDir(), "saved.mp4").getPath();
        // Registers a 500 ms duration for the saved path, because the player shadow does not know
        // the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(FRAMES * 100, 0));
        // A player refuses a call in the wrong state, as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        VideoWatermarkResultActivity result = Robolectric.buildActivity(VideoWatermarkResultActivity.class,
                new Intent(app, VideoWatermarkResultActivity.class).putExtra("video_uri", path)).setup().get();
        VideoPlayerWidget player = result.findViewById(R.id.videoPlayer);
        // The result screen is expected to start playing by itself.
        waitFor(player::isPlaying);
        player.stopVideo();
        player.playVideo();
        assertTrue(player.isPlaying());
    }

    /** A picked video and a saved watermark, as the picker hands them, with the watermark placed. */
    private static AddVideoWatermarkActivity openWithSavedWatermark() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.install(app);
        File input = new File(app.getCacheDir(), "picked.mp4");
        try (SeekableByteChannel channel = NIOUtils.writableChannel(input)) {
            SequenceEncoder encoder = SequenceEncoder.createWithFps(channel, new Rational(10, 1));
            for (int f = 0; f < FRAMES; f++) {
                Picture picture = Picture.create(W, H, ColorSpace.RGB);
                byte[] data = picture.getPlaneData(0);
                for (int i = 0; i < W * H; i++) {
                    // jcodec's 8-bit samples are signed bytes around zero, so each 0..255 channel
                    // is shifted down by 128.
                    data[3 * i] = (byte) (Color.red(frameColor(f)) - 128);
                    data[3 * i + 1] = (byte) (Color.green(frameColor(f)) - 128);
                    data[3 * i + 2] = (byte) (Color.blue(frameColor(f)) - 128);
                }
                encoder.encodeNativeFrame(picture);
            }
            // finish completes the container, so the file can be decoded later.
            encoder.finish();
        }
        // What the device's media framework would report for the picked video.
        Uri video = Uri.fromFile(input);
        // Robolectric's retriever and player know nothing about the file, so width, height and
        // duration are registered for its data source.
        DataSource source = DataSource.toDataSource(app, video);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(W));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(H));
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(FRAMES * 100, 0));
        File wmDir = new File(app.getFilesDir(), "saved/wm");
        wmDir.mkdirs();
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        // The saved watermark image the editor loads from the folder.
        try (FileOutputStream out = new FileOutputStream(new File(wmDir, "watermark.png"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(app, AddVideoWatermarkActivity.class).setData(video)
                .putExtra("watermark_file", new SavedWatermarkFile(wmDir));
        AddVideoWatermarkActivity activity = Robolectric.buildActivity(AddVideoWatermarkActivity.class, intent).setup().get();
        // Returns once the saved watermark has become the editor's sticker.
        waitFor(() -> activity.requestEditor().getFirstSticker() != null);
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        // Stops at 60 s of wall time, then checks the condition once more. A condition met on the
        // last turn still passes, and otherwise the test fails as timed out.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
