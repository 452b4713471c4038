package com.solvenor.logomaker.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.fragment.ArtGalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ArtGalleryActivityTest {
    /**
     * On an unpaid app the first Constants.FREE_ART_NUMBER (4) arts of a category are free: the
     * fourth is returned at once, the fifth asks for a rewarded video and returns nothing. (The
     * "stamp" page is added by hand: the host's asset listing of "art" gives files, not folders.)
     */
    @Test
    public void unpaidAppGetsFourFreeArtsThenTheRewardedOffer() {
        ArtGalleryActivity activity = Robolectric.buildActivity(ArtGalleryActivity.class).setup().get();
        ArtGalleryFragment page = ArtGalleryFragment.newInstance("stamp");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page.requireView().findViewById(R.id.recyclerView);
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 1000, 1000);

        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getResultIntent());

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("art/stamp/stamp_4.png", shadowOf(activity).getResultIntent().getStringExtra(ArtGalleryActivity.KEY_ART_PATH));
    }
}
