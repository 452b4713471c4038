/*
 * Exercises the album screen against a media store provider installed into the test application.
 * setUp inserts two images under Pictures/Watermark and one video under Movies/Watermark, then
 * opens the activity. Each pager page is found by its fragment tag, and the page's RecyclerView
 * supplies item counts and the item views the tests tap. Between them the tests cover both tabs,
 * opening a video's details, multi-select share, leaving select mode with Back, deleting after
 * confirmation, and a subfolder that lists as a folder. Select-all skips that folder.
 */
package com.solvenor.logomaker.mydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.mydesign.fragment.BaseMediaFragment;
import com.solvenor.logomaker.mydesign.videodetail.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import host.mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {
    private MyAlbumActivity activity;

    /**
     * Inserts a row carrying only display name, mime type and relative path; no content bytes are
     * written through the returned uri.
     */
    private static void save(Uri collection, String relativePath, String name, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.install(app);
        save(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Watermark/", "1_a_watermark.jpg", "image/jpeg");
        save(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Watermark/", "2_b_watermark.jpg", "image/jpeg");
        save(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Watermark/", "watermarked_video.mp4", "video/mp4");
        activity = Robolectric.buildActivity(MyAlbumActivity.class, new Intent(app, MyAlbumActivity.class)).setup().get();
        idle();
    }

    /**
     * Advances the main looper clock by 100 ms and runs everything due in that span, so delayed
     * posts run as well as those due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * FragmentStateAdapter tags each page "f" plus its item id, and the item id equals the
     * position unless the adapter overrides it.
     */
    private BaseMediaFragment page(int index) {
        return (BaseMediaFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    private RecyclerView list(int index) {
        return page(index).requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Long-pressing an item on the first page starts select mode with that item selected, as the
     * tests then check through getSelectedCount and isSelectMode.
     */
    private void longClick(int position) {
        list(0).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        idle();
    }

    @Test
    public void listsBothTabsSharesSelectedImagesAndDeletesOne() {
        assertEquals(2, list(0).getAdapter().getItemCount());
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        idle();
        assertEquals(1, list(1).getAdapter().getItemCount());
        // Tapping the only video opens its details, passing a path that ends in the video's
        // relative path and name.
        list(1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra(VideoDetailActivity.KEY_VIDEO_PATH).endsWith("Movies/Watermark/watermarked_video.mp4"));
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        idle();

        longClick(0);
        // With select mode on, a plain tap adds the second image, so two are selected.
        list(0).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(2, page(0).getSelectedCount());
        shadowOf(activity).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Both selected images travel as uris in one ACTION_SEND_MULTIPLE wrapped by the chooser.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(2, uris.size());

        // Back first leaves select mode instead of closing the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(page(0).isSelectMode());
        longClick(0);
        shadowOf(activity).clickMenuItem(R.id.item_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list(0).getAdapter().getItemCount());
        assertFalse(page(0).isSelectMode());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Watermark");
        assertEquals(1, dir.listFiles().length);
        // Exactly one of the two files must survive; the XOR does not fix which one sat at
        // position 0.
        assertTrue(new File(dir, "1_a_watermark.jpg").exists() ^ new File(dir, "2_b_watermark.jpg").exists());
    }

    @Test
    public void subfolderShowsAsAFolderThatSelectAllSkips() {
        // The new row lies one level deeper, so the page shows it as a folder entry rather than as
        // an image.
        save(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Watermark/Trip/", "3_c_watermark.jpg", "image/jpeg");
        // The row is added after the activity opened, so the page must query again before the
        // count becomes 3.
        page(0).refreshMediaList();
        idle();
        assertEquals(3, list(0).getAdapter().getItemCount());

        longClick(1);
        android.view.MenuItem selectAll = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.item_select_all);
        activity.onOptionsItemSelected(selectAll);
        // Select-all picks the two images but not the folder, and the action bar title shows that
        // count.
        assertEquals(2, page(0).getSelectedCount());
        assertEquals("2", activity.getSupportActionBar().getTitle().toString());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();

        // Position 0 holds the folder. Opening it lists its single image and puts the folder name
        // in the subtitle. Back then returns to the three top-level entries instead of closing the
        // screen.
        list(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(1, list(0).getAdapter().getItemCount());
        assertEquals("Trip", activity.getSupportActionBar().getSubtitle().toString());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(3, list(0).getAdapter().getItemCount());
    }
}
