/*
 * Connects a MyWatermarkActivity's views and click handlers to its fields and methods, then tears
 * them down again. The constructor looks up three required views by id and stores them in the
 * activity's fields. It also attaches debouncing click listeners to two layouts, which call
 * onCreateNew and pickFromGallery. Those two layouts are kept here so unbind can detach their
 * listeners; unbind clears everything and may succeed only once.
 */
package com.solvenor.logomaker.mydesign;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solvenor.logomaker.R;

public class MyWatermarkActivity_ViewBinding implements Unbinder {
    private MyWatermarkActivity target;

    private View createNewView;
    private View fromGalleryView;

    @UiThread
    public MyWatermarkActivity_ViewBinding(MyWatermarkActivity target) {
        // Binds against the window's decor view, so the content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWatermarkActivity_ViewBinding(final MyWatermarkActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.layout_top_action = Utils.findRequiredViewAsType(source, R.id.layout_top_action, "field 'layout_top_action'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_create_new, "method 'onCreateNew'");
        createNewView = view;
        // Debouncing keeps rapid repeat taps from firing onCreateNew more than once at a time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCreateNew();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_from_gallery, "method 'pickFromGallery'");
        fromGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.pickFromGallery();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWatermarkActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.layout_top_action = null;

        // The listeners are removed first because the anonymous listeners capture target, and the
        // views would otherwise keep the activity reachable.
        createNewView.setOnClickListener(null);
        createNewView = null;
        fromGalleryView.setOnClickListener(null);
        fromGalleryView = null;
    }
}
