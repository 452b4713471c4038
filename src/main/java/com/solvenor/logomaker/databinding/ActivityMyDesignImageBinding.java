/*
 * Binds the activity_my_design_image layout to typed final fields: a LinearLayout root holding a
 * toolbar, a TabLayout, a ViewPager2, and a requestPermissionLayout block with its
 * btnGrantPermission button. Callers either call inflate, which builds the view tree and passes it
 * to bind, or call bind on a root they already inflated. bind looks the five children up in a
 * fixed order. It then returns a binding with every field set, or throws a NullPointerException
 * that names the first id it could not find.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvenor.logomaker.R;

public final class ActivityMyDesignImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGrantPermission;

  @NonNull
  public final LinearLayout requestPermissionLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMyDesignImageBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGrantPermission, @NonNull LinearLayout requestPermissionLayout,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnGrantPermission = btnGrantPermission;
    this.requestPermissionLayout = requestPermissionLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDesignImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater gets no container to build the root's layout params
    // and nothing is attached; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDesignImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here because the inflater would otherwise return the parent instead of
    // the layout's own root. The parent only supplies layout params, and attaching is done by hand
    // below so that bind receives the real root.
    View root = inflater.inflate(R.layout.activity_my_design_image, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDesignImageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so a break out of this labeled block leaves
    // id holding the missing view's id. Checks run in field order, and the first missing view is
    // the one reported.
    missingId: {
      id = R.id.btnGrantPermission;
      Button btnGrantPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantPermission == null) {
        break missingId;
      }

      id = R.id.requestPermissionLayout;
      LinearLayout requestPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout. Reaching
      // this line means all five lookups succeeded, so no field is null.
      return new ActivityMyDesignImageBinding((LinearLayout) rootView, btnGrantPermission,
          requestPermissionLayout, tabLayout, toolbar, viewPager);
    }
    // getResourceName turns the numeric id into a readable package:id/name string, for example
    // ending in id/tabLayout when the TabLayout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
