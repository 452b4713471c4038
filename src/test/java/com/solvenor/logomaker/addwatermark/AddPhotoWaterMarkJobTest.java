/*
 * Drives the photo watermark flow under Robolectric with a recording canvas shadow, which collects
 * the rectangles drawn so the tests can tell where each photo and each watermark copy lands.
 * openEditor writes a solid blue PNG watermark into a saved folder, opens the editor on the given
 * images and returns once the first sticker exists. waitFor then pumps the main looper in 100 ms
 * steps until each asynchronous step has finished. The save tests build and start
 * SaveDesignService by hand. The first one reads the saved JPEGs back through the paths handed to
 * My Album.
 */
package com.solvenor.logomaker.addwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.addwatermark.model.ExtWmDocument;
import com.solvenor.logomaker.addwatermark.service.SaveDesignService;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.mydesign.MyAlbumActivity;
import com.solvenor.logomaker.utils.Cache;
import com.xiaopo.flying.sticker.RecordingCanvasShadow;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.mediastore.MediaStoreProvider;

/**
 * The photo job: three photos and a saved watermark, TILE on the first, "apply", "save" to a new
 * folder; the service writes the JPEGs that My Album then opens on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCanvasShadow.class)
public class AddPhotoWaterMarkJobTest {
    /**
     * Fill for every generated watermark PNG, blue against the red photos.
     */
    private static final int WM_COLOR = Color.BLUE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Installed before every test, so the content resolver can insert and open the media-store
        // uris used below.
        MediaStoreProvider.install(app);
    }

    @Test
    public void tileAppliedToThreePhotosIsSavedToNewFolder() throws Exception {
        // Landscape, portrait and square sizes. Each saved JPEG's width and height can then be
        // checked against its own source, and each photo's full-frame rectangle is distinct.
        int[][] sizes = {{320, 240}, {240, 320}, {300, 300}};
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File photo = png(new File(app.getCacheDir(), "photo" + i + ".png"), sizes[i][0], sizes[i][1], Color.RED);
            images.add(new Image(i, photo.getName(), photo.getPath(), true));
        }
        AddPhotoWaterMarkActivity activity = openEditor(images, "wm1", 60, 30);
        StickerView editor = activity.requestEditor();

        // Texture switches the editor to TILE mode before Apply.
        activity.findViewById(R.id.itemTexture).performClick();
        assertEquals(StickerView.WM_MODE.TILE, editor.getCurrentWmMode());
        shadowOf(activity).clickMenuItem(R.id.itemApply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Apply finishes asynchronously, so this waits until the editor again holds a current
        // document and its sticker.
        waitFor(() -> editor.getCurrentDocument() != null && editor.getFirstSticker() != null);
        idle();
        // Captures only what the editor itself draws for the first photo at 320 x 240, that
        // photo's size. This run must later appear unchanged inside what the service drew.
        RecordingCanvasShadow.drawn.clear();
        editor.createBitmap(320, 240);
        List<RectF> shown = new ArrayList<>(RecordingCanvasShadow.drawn);
        RecordingCanvasShadow.drawn.clear();

        shadowOf(activity).clickMenuItem(R.id.itemSave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        AlertDialog folderDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) folderDialog.findViewById(R.id.edtFolderName)).setText("Trip");
        folderDialog.findViewById(R.id.btnCreate).performClick();
        // After Create, the latest dialog is the progress list whose rows are checked at the end.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);

        // The activity only queues the service start. Robolectric does not run services, so the
        // service is built and started here with that same intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("START_SERVICE", start.getAction());
        Robolectric.buildService(SaveDesignService.class, start).create().startCommand(0, 1);
        // The save is over once the activity starts My Album.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAlbumActivity.class.getName(), album.getComponent().getClassName());
        // result_path carries one saved path per photo, in pick order, so index i matches photo i.
        List<String> paths = album.getStringArrayListExtra("result_path");
        List<RectF> drawn = RecordingCanvasShadow.drawn;
        assertEquals(3, paths.size());
        // The save path from the intent plus the folder name typed above: Pictures/Watermark/Trip.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Watermark/Trip");
        for (int i = 0; i < 3; i++) {
            File saved = new File(paths.get(i));
            assertEquals(folder, saved.getParentFile());
            // Expected name: the index, the source base name, then _watermark_, a varying part and
            // .jpg, as in 0_photo0_watermark_....jpg.
            assertTrue(saved.getName(), saved.getName().startsWith(i + "_photo" + i + "_watermark_") && saved.getName().endsWith(".jpg"));
            Bitmap out = BitmapFactory.decodeFile(saved.getPath());
            assertEquals(sizes[i][0], out.getWidth());
            assertEquals(sizes[i][1], out.getHeight());
            // Each photo is drawn whole, then the watermark copies (under 100 px), one over its centre.
            int at = -1;
            // Keeps the last rectangle at (0,0) with exactly this photo's size, which is where the
            // service drew this photo.
            for (int k = 0; k < drawn.size(); k++) {
                RectF r = drawn.get(k);
                if (r.left == 0 && r.top == 0 && Math.abs(r.right - sizes[i][0]) < 0.01 && Math.abs(r.bottom - sizes[i][1]) < 0.01) {
                    at = k;
                }
            }
            boolean centred = false;
            // Walks the watermark copies that follow and stops at the first rectangle 100 px or
            // wider, such as the next photo. If at is still -1 the photo was never drawn, the loop
            // is skipped and the assertion fails.
            for (int k = at + 1; at >= 0 && k < drawn.size() && drawn.get(k).width() < 100; k++) {
                centred |= drawn.get(k).contains(sizes[i][0] / 2f, sizes[i][1] / 2f);
            }
            assertTrue("photo " + i, centred);
        }
        // The photo that was in the editor carries the watermark where the editor showed it.
        assertTrue(Collections.indexOfSubList(drawn, shown) >= 0);
        for (int i = 0; i < 3; i++) {
            // Each row reads the file name, two spaces, then the done state.
            assertEquals("photo" + i + ".png  " + app.getString(R.string.state_done), rowText(rows, i));
        }
    }

    /**
     * After Apply, per photo: the picked photos (media store uris, as the photo picker hands them)
     * show in the strip, and the strip stays clear of the open tool panel, so a tap on photo 2
     * brings photo 2 into the editor.
     */
    @Test
    public void afterApplyTheStripShowsEachPhotoAndATapOnItSwitchesWhileThePanelIsOpen() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "picked" + i + ".png");
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
                out.write(Files.readAllBytes(png(new File(app.getCacheDir(), "p" + i + ".png"), 200, 150, Color.RED).toPath()));
            }
            // All three share id 1000 and differ only in name and content uri, the way picked
            // media-store photos arrive.
            images.add(new Image(1000L, "image_" + i, uri.toString(), false));
        }
        AddPhotoWaterMarkActivity activity = openEditor(images, "wm3", 40, 20);
        StickerView editor = activity.requestEditor();
        shadowOf(activity).clickMenuItem(R.id.itemApply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView strip = activity.findViewById(R.id.rvDocuments);
        // Thumbnails load after the strip items exist, so this also waits for the last item's
        // drawable.
        waitFor(() -> editor.getCurrentDocument() != null && strip.getChildCount() == 3
                && ((ImageView) strip.getChildAt(2)).getDrawable() != null);
        // Ten more 100 ms turns let the remaining layout settle before positions are measured.
        for (int k = 0; k < 10; k++) {
            idle();
        }

        // Open means the tool bar's top sits at the panel's bottom edge.
        assertEquals("the tool panel is open", activity.findViewById(R.id.toolView).getTop(),
                activity.findViewById(R.id.frame_tools_expand).getBottom());
        for (int i = 0; i < 3; i++) {
            assertNotNull("thumbnail " + i, ((ImageView) strip.getChildAt(i)).getDrawable());
        }
        int[] at = new int[2];
        View second = strip.getChildAt(1);
        second.getLocationInWindow(at);
        // Centre of the second thumbnail in window coordinates. The touch goes through the
        // activity's dispatch, so it reaches the strip only if nothing laid over it takes it
        // first.
        float x = at[0] + second.getWidth() / 2f, y = at[1] + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Switched once the editor's document holds the second image's path.
        waitFor(() -> images.get(1).path.equals(((ExtWmDocument) editor.getCurrentDocument()).image.path));
    }

    /** After Apply, a photo in the strip that can no longer be read is reported and the editor stays. */
    @Test
    public void afterApplyAPhotoThatFailsToLoadIsReported() throws Exception {
        File photo = png(new File(app.getCacheDir(), "kept.png"), 200, 150, Color.RED);
        // gone.png is never written, so loading it must fail.
        File gone = new File(app.getCacheDir(), "gone.png");
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(0, photo.getName(), photo.getPath(), true));
        images.add(new Image(1, gone.getName(), gone.getPath(), true));
        AddPhotoWaterMarkActivity activity = openEditor(images, "wm5", 40, 20);
        StickerView editor = activity.requestEditor();
        shadowOf(activity).clickMenuItem(R.id.itemApply);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView strip = activity.findViewById(R.id.rvDocuments);
        waitFor(() -> editor.getCurrentDocument() != null && strip.getChildCount() == 2);
        strip.getChildAt(1).performClick();
        // The failure shows as a dialog whose title is the load-failed string.
        waitFor(() -> {
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
            return title != null && app.getString(R.string.loading_image_wm_failed).contentEquals(title.getText());
        });
        // The failure must not close the editor.
        assertFalse(activity.isFinishing());
    }

    /** A color level set on the cross bar is where the bar stands when the cross editor reopens. */
    @Test
    public void crossColorLevelComesBackWhereItWasSet() throws Exception {
        File photo = png(new File(app.getCacheDir(), "level.png"), 200, 150, Color.RED);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(0, photo.getName(), photo.getPath(), true));
        AddPhotoWaterMarkActivity activity = openEditor(images, "wm4", 40, 20);
        activity.findViewById(R.id.itemCross).performClick();
        idle();
        SeekBar level = activity.findViewById(R.id.seekbarColor);
        // Calls the listener directly with fromUser true, as a user's drag to 100 would.
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 100, true);
        activity.findViewById(R.id.itemFree).performClick();
        idle();
        activity.findViewById(R.id.itemCross).performClick();
        idle();
        // The bar is looked up again after the mode switches and must still read 100.
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.seekbarColor)).getProgress());
    }

    @Test
    public void serviceReportsEachRowUnderItsOwnIndexAfterAFailure() throws Exception {
        List<String> events = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records each action with its row id, or -1 if the id is missing, e.g.
                // "action_failed 0".
                if (!"action_update".equals(intent.getAction()) && !"action_finish".equals(intent.getAction())) {
                    events.add(intent.getAction() + " " + intent.getIntExtra("id", -1));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String action : Arrays.asList("action_start", "action_done", "action_failed")) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
        // The watermark folder is built by hand here, since no editor is opened in this test.
        File wmDir = new File(app.getFilesDir(), "saved/wm2");
        png(new File(wmDir, "watermark.png"), 20, 20, WM_COLOR);
        File photo = png(new File(app.getCacheDir(), "ok.png"), 100, 80, Color.RED);
        List<ExtWmDocument> documents = new ArrayList<>();
        // The missing photo goes first. Its failure at index 0 must not shift the id reported for
        // the photo after it.
        for (String path : Arrays.asList(new File(app.getCacheDir(), "missing.png").getPath(), photo.getPath())) {
            ExtWmDocument document = new ExtWmDocument();
            document.image = new Image(documents.size(), new File(path).getName(), path, true);
            document.wmFile = new SavedWatermarkFile(wmDir);
            documents.add(document);
        }
        // The service gets its documents from this cache. The intents below carry only the action
        // and the save path.
        Cache.getInstance().cacheDocuments(documents);
        SaveDesignService service = Robolectric.buildService(SaveDesignService.class).create().get();
        // The expected events show that this action-less start produces no start, done or failed
        // event. Only the START_SERVICE call begins the job.
        service.onStartCommand(new Intent(), 0, 1);
        service.onStartCommand(new Intent("START_SERVICE").putExtra("save_path", "Watermark"), 0, 2);
        // Four events: start and failed for row 0, then start and done for row 1.
        waitFor(() -> events.size() == 4);

        assertEquals(Arrays.asList("action_start 0", "action_failed 0", "action_start 1", "action_done 1"), events);
    }

    /** Opens the photo editor on the picked images with a saved watermark of w x h, once it shows the watermark. */
    private AddPhotoWaterMarkActivity openEditor(ArrayList<Image> images, String wm, int w, int h) throws Exception {
        // Each test uses its own folder name, so watermark PNGs of different sizes never share a
        // file.
        File wmDir = new File(app.getFilesDir(), "saved/" + wm);
        png(new File(wmDir, "watermark.png"), w, h, WM_COLOR);
        Intent intent = new Intent(app, AddPhotoWaterMarkActivity.class)
                .putParcelableArrayListExtra("image", images)
                .putExtra("watermark_file", new SavedWatermarkFile(wmDir));
        AddPhotoWaterMarkActivity activity = Robolectric.buildActivity(AddPhotoWaterMarkActivity.class, intent).setup().get();
        // Returns only once the saved watermark has become the editor's sticker.
        waitFor(() -> activity.requestEditor().getFirstSticker() != null);
        return activity;
    }

    /**
     * Binds a fresh view holder at the index instead of reading laid-out children, so rows not on
     * screen can be read as well. The row view is cast straight to a TextView.
     */
    private static String rowText(RecyclerView rows, int index) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, index);
        return ((TextView) holder.itemView).getText().toString();
    }

    /**
     * Writes a solid w x h PNG and creates the parent folders first. It is used for both photos
     * and watermarks.
     */
    static File png(File file, int w, int h, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (and its clock) until the condition holds, as the device would. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 60 s wall-clock limit. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            // The short real sleep gives work on other threads time to progress between looper
            // turns.
            Thread.sleep(20);
        }
    }
}
