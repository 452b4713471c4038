/*
 * Feeds the album's ViewPager2 a fixed pair of pages, each created with the album activity.
 */
package com.solvenor.logomaker.mydesign;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.solvenor.logomaker.mydesign.fragment.ImagesFragment;
import com.solvenor.logomaker.mydesign.fragment.VideosFragment;

/**
 * The album's two tabs: the images, then the videos.
 */
public class MediaPagerAdapter extends FragmentStateAdapter {
    private final MyAlbumActivity activity;

    public MediaPagerAdapter(@NonNull MyAlbumActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 gives the images tab; any other position gives the videos tab.
        return position == 0 ? ImagesFragment.Companion.newInstance(activity) : VideosFragment.Companion.newInstance(activity);
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
