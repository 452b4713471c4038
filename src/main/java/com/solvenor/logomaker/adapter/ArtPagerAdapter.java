/*
 * Holds an ordered list of template fragments with their titles, and gives ViewPager2 a new
 * fragment for each page on demand.
 */
package com.solvenor.logomaker.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per art category; the title of a page is its category folder name.
 */
public class ArtPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ArtPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Titles share indices with fragments, so position must be below getItemCount.
     */
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment template = fragments.get(position);
        try {
            // Each call builds a fresh instance of the template's class, so the added fragment
            // itself is never shown. The class needs a public no-argument constructor.
            Fragment fragment = template.getClass().getConstructor().newInstance();
            if (template.getArguments() != null) {
                // The arguments are copied so that pages do not share one Bundle with the
                // template.
                fragment.setArguments(new Bundle(template.getArguments()));
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create page " + position, e);
        }
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
