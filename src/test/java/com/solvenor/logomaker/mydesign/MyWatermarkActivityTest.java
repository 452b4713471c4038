/*
 * Tests the watermark manager in its view and pick modes, over an installed media store provider
 * and one saved design made in setUp. Shared helpers open the manager and wait for its three list
 * fragments, tap a list item and then an action in the dialog it opens, and start the designer
 * from the first template. The tests cover tab contents, exporting to PNG, viewing, deleting, a
 * PNG delete that storage refuses or allows after consent, returning a chosen or edited design in
 * pick mode, recopying outdated templates, and loading a template's layers. Other test classes
 * reuse waitFor.
 */
package com.solvenor.logomaker.mydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.design.WatermarkDesignActivityTest;
import com.solvenor.logomaker.fragment.WatermarkListFragment;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.TemplateWatermarkFile;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import host.mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MyWatermarkActivityTest {
    /**
     * Folder of the saved design created in setUp; the delete flow asserts it no longer exists.
     */
    private File design;

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.install(RuntimeEnvironment.getApplication());
        InternalFileUtils files = InternalFileUtils.getInstance(RuntimeEnvironment.getApplication());
        // Builds files/WatermarkFile/DS_Watermark_1 and gives it watermark.png and preview.png, so
        // the manager lists one saved design.
        design = files.createFolder(files.createFolder(files.getFileDir(), "WatermarkFile"), "DS_Watermark_1");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        files.saveBitmap2File(design, "watermark.png", bitmap);
        files.saveBitmap2File(design, "preview.png", bitmap);
    }

    /**
     * Loading and saving run off the main thread and post back, so each round idles the looper and
     * sleeps 10 ms. After at most 500 rounds, about 5 s of sleep, a last idle runs and the
     * condition must hold or the test fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The "action" extra picks the mode, and VIEW_WATERMARK also sets KEY_GO_TO_MANAGER. The wait
     * needs all three fragments to have views, because list() reads the RecyclerView through
     * getView.
     */
    static MyWatermarkActivity start(int action) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWatermarkActivity.class).putExtra("action", action);
        if (action == MyWatermarkActivity.VIEW_WATERMARK) intent.putExtra("KEY_GO_TO_MANAGER", true);
        MyWatermarkActivity activity = Robolectric.buildActivity(MyWatermarkActivity.class, intent).setup().get();
        waitFor(() -> activity.pngFragment != null && activity.pngFragment.getView() != null
                && activity.templateFragment.getView() != null && activity.myWatermarkFragment.getView() != null);
        return activity;
    }

    static RecyclerView list(WatermarkListFragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /** Taps the item and then the action of the dialog it opens. */
    static void act(WatermarkListFragment fragment, int position, int actionId) throws InterruptedException {
        RecyclerView list = list(fragment);
        // The adapter may fill after layout, so the tap waits until a holder exists at that
        // position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        View action = ShadowDialog.getLatestDialog().findViewById(actionId);
        // Clicking only after this visibility check makes a test fail when the dialog hides the
        // action, instead of clicking a hidden view.
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void managerListsTabsSavesAsPngViewsAndDeletes() throws Exception {
        MyWatermarkActivity activity = start(MyWatermarkActivity.VIEW_WATERMARK);
        // Three tabs: two bundled templates, the one saved design from setUp, and no PNG exports
        // yet.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(2, list(activity.templateFragment).getAdapter().getItemCount());
        assertEquals(1, list(activity.myWatermarkFragment).getAdapter().getItemCount());
        assertEquals(0, list(activity.pngFragment).getAdapter().getItemCount());

        // Edit, then Save as image in the designer, which writes the PNG by path: back here, the
        // PNG tab lists it.
        WatermarkDesignActivity designer = edit(activity);
        WatermarkDesignActivityTest.save(designer, R.id.tvSaveImage);
        waitFor(() -> shadowOf(designer).peekNextStartedActivity() != null);
        // Hands the manager a cancelled result for the designer's intent, as if the user came
        // back; the PNG list must then refresh to show the exported file.
        shadowOf(activity).receiveResult(designer.getIntent(), Activity.RESULT_CANCELED, null);
        waitFor(() -> list(activity.pngFragment).getAdapter().getItemCount() == 1);

        // Save PNG on the saved design adds a second export.
        act(activity.myWatermarkFragment, 0, R.id.tvSavePNG);
        waitFor(() -> list(activity.pngFragment).getAdapter().getItemCount() == 2);

        act(activity.pngFragment, 0, R.id.tvView);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogoDetailsActivity.class.getName(), view.getComponent().getClassName());
        // View opens the details screen with the path of an existing file.
        assertTrue(new File(view.getStringExtra("key_media_path")).isFile());

        act(activity.myWatermarkFragment, 0, R.id.tvDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the delete removes the design folder from disk and from the list.
        assertFalse(design.exists());
        assertEquals(0, list(activity.myWatermarkFragment).getAdapter().getItemCount());
    }

    /** A PNG that storage guards: a plain refusal is reported and kept, a consented one leaves storage. */
    @Test
    public void deletingAGuardedPngReportsARefusalAndDeletesOnConsent() throws Exception {
        // A one-element array holds the next exception to throw. delete() clears it before
        // throwing, so each armed refusal affects one call and the next call reaches the real
        // provider.
        SecurityException[] refusal = new SecurityException[1];
        MediaStoreProvider guarded = new MediaStoreProvider() {
            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                SecurityException e = refusal[0];
                refusal[0] = null;
                if (e != null) throw e;
                return super.delete(uri, selection, selectionArgs);
            }
        };
        // Attaching under the media authority and registering it makes the content resolver send
        // MediaStore calls to this subclass in place of the provider installed in setUp.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        guarded.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, guarded);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Writes two real PNGs into the PNG export folder, giving the PNG tab two items.
        for (String name : new String[]{"a.png", "b.png"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Watermark/Watermark_Logo_PNG");
            try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MyWatermarkActivity activity = start(MyWatermarkActivity.VIEW_WATERMARK);
        waitFor(() -> list(activity.pngFragment).getAdapter().getItemCount() == 2);

        // A plain SecurityException must end in the error toast with both PNGs still listed.
        refusal[0] = new SecurityException("read-only storage");
        act(activity.pngFragment, 0, R.id.tvDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(activity.pngFragment).getAdapter().getItemCount());

        // A RecoverableSecurityException carries a RemoteAction whose PendingIntent the activity
        // launches to ask for consent.
        PendingIntent consent = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        refusal[0] = new RecoverableSecurityException(new SecurityException(), "needs consent", new RemoteAction(
                Icon.createWithBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "Allow", "Allow", consent));
        act(activity.pngFragment, 0, R.id.tvDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dispatching RESULT_OK under the request code of the last intent-sender launch stands for
        // the user granting consent. After that, the list and the media store each hold one PNG.
        activity.getActivityResultRegistry().dispatchResult(
                shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(activity.pngFragment).getAdapter().getItemCount());
        try (Cursor left = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, left.getCount());
        }
    }

    @Test
    public void pickModeReturnsTheChosenTemplate() throws Exception {
        // Pick mode also shows the from-gallery option.
        MyWatermarkActivity activity = start(MyWatermarkActivity.PICK_WATERMARK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_from_gallery).getVisibility());
        // Choose on a template finishes the manager with RESULT_OK and a TemplateWatermarkFile
        // under "watermark_file".
        act(activity.templateFragment, 0, R.id.tvChoose);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getSerializableExtra("watermark_file") instanceof TemplateWatermarkFile);
    }

    /** In pick mode, an item's edit saved in the designer goes straight back to the caller. */
    @Test
    public void pickModeReturnsASavedEdit() throws Exception {
        MyWatermarkActivity activity = start(MyWatermarkActivity.PICK_WATERMARK);
        WatermarkDesignActivity designer = edit(activity);
        // Saving from the designer's menu finishes it. Its result is forwarded to the manager,
        // which must finish at once with a SavedWatermarkFile whose folder holds a non-empty
        // watermark.png.
        shadowOf(designer).clickMenuItem(R.id.mnItemSave);
        waitFor(designer::isFinishing);
        shadowOf(activity).receiveResult(designer.getIntent(), shadowOf(designer).getResultCode(), shadowOf(designer).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SavedWatermarkFile saved = (SavedWatermarkFile) shadowOf(activity).getResultIntent().getSerializableExtra("watermark_file");
        assertTrue(new File(saved.dir, "watermark.png").length() > 0);
    }

    /** Taps Edit on the first template and opens the designer it starts, with the design loaded. */
    static WatermarkDesignActivity edit(MyWatermarkActivity activity) throws InterruptedException {
        act(activity.templateFragment, 0, R.id.tvEdit);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        WatermarkDesignActivity designer = Robolectric.buildActivity(WatermarkDesignActivity.class, edit).setup().get();
        Toolbar toolbar = designer.findViewById(R.id.toolbar);
        // A non-null toolbar subtitle is the signal that the design has loaded.
        waitFor(() -> toolbar.getSubtitle() != null);
        return designer;
    }

    @Test
    public void templatesOfAnOlderVersionAreCopiedAgain() throws Exception {
        InternalFileUtils files = InternalFileUtils.getInstance(RuntimeEnvironment.getApplication());
        // Creates a leftover template folder and records version 1. Opening the manager must
        // delete the folder, list the two bundled templates and store version 2.
        File stale = files.createFolder(files.createFolder(files.getFileDir(), "WatermarkTemplate"), "Old_Template");
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).putTemplateVersion(1);
        MyWatermarkActivity activity = start(MyWatermarkActivity.VIEW_WATERMARK);
        assertFalse(stale.exists());
        assertEquals(2, list(activity.templateFragment).getAdapter().getItemCount());
        assertEquals(2, SharedPreferencesUtils.getInstance(activity).getTemplateVersion());
    }

    @Test
    public void editingATemplateOpensItsLayersInTheDesigner() throws Exception {
        MyWatermarkActivity activity = start(MyWatermarkActivity.VIEW_WATERMARK);
        for (int i = 0; i < 2; i++) {
            // For each of the two templates, Edit must flag the designer intent as a template.
            act(activity.templateFragment, i, R.id.tvEdit);
            Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertTrue(edit.getBooleanExtra(MyWatermarkActivity.KEY_IS_TEMPLATE, false));
            WatermarkDesignActivity designer = Robolectric.buildActivity(WatermarkDesignActivity.class, edit).setup().get();
            Toolbar toolbar = designer.findViewById(R.id.toolbar);
            waitFor(() -> toolbar.getSubtitle() != null);
            List<Sticker> layers = ((StickerView) designer.findViewById(R.id.stickerView)).getStickers();
            assertFalse(designer.isFinishing());
            // The designer must stay open with a TextSticker as the last layer, and its typeface
            // name must start with "ffont".
            assertTrue(layers.get(layers.size() - 1) instanceof TextSticker);
            assertTrue(((TextSticker) layers.get(layers.size() - 1)).getTypeFaceName().startsWith("ffont"));
        }
    }
}
