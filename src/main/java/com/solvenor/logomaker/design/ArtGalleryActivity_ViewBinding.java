/*
 * Wires the gallery activity's tab strip and pager fields to views found under a root view, and
 * nulls them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the activity's content must already be set. Unbind may run only once, because a second
 * call throws.
 */
package com.solvenor.logomaker.design;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solvenor.logomaker.R;

public class ArtGalleryActivity_ViewBinding implements Unbinder {
  private ArtGalleryActivity target;

  @UiThread
  public ArtGalleryActivity_ViewBinding(ArtGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtGalleryActivity_ViewBinding(ArtGalleryActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a repeated unbind fails fast on the
    // null check above.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
