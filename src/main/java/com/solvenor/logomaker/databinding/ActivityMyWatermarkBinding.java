/*
 * Holds typed references to the views of the activity_my_watermark layout, so callers can reach
 * them without repeated id lookups. Callers get an instance from one of the inflate overloads, or
 * from bind on a view already inflated from that layout. Both inflate overloads end in bind, which
 * resolves each required child by id in a fixed order and passes them all to the private
 * constructor. Every field is final and set once, so a binding stays tied to exactly one view
 * tree. A missing child makes bind throw instead of returning a partly filled object.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.widget.AdaptiveBannerContainer;

public final class ActivityMyWatermarkBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as layoutRoot, because bind casts the one root view
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutCreateNew;

  @NonNull
  public final LinearLayout layoutFromGallery;

  /**
   * Not found by id but taken from the root itself, so it always refers to the same view as
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutTopAction;

  @NonNull
  public final AdaptiveBannerContainer lnAds;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCreateNew;

  @NonNull
  public final TextView tvFromGallery;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMyWatermarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutCreateNew, @NonNull LinearLayout layoutFromGallery,
      @NonNull ConstraintLayout layoutRoot, @NonNull LinearLayout layoutTopAction,
      @NonNull AdaptiveBannerContainer lnAds, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvCreateNew, @NonNull TextView tvFromGallery,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layoutCreateNew = layoutCreateNew;
    this.layoutFromGallery = layoutFromGallery;
    this.layoutRoot = layoutRoot;
    this.layoutTopAction = layoutTopAction;
    this.lnAds = lnAds;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvCreateNew = tvCreateNew;
    this.tvFromGallery = tvFromGallery;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, so the
    // root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from parent, and leaves attaching to the explicit step below.
    View root = inflater.inflate(R.layout.activity_my_watermark, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWatermarkBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed; only a run where every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.layout_create_new;
      LinearLayout layoutCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateNew == null) {
        break missingId;
      }

      id = R.id.layout_from_gallery;
      LinearLayout layoutFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (layoutFromGallery == null) {
        break missingId;
      }

      // findChildViewById searches below the root and skips the root itself, so the view with this
      // id is taken by casting rootView. If the root is not a ConstraintLayout, this throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.layout_top_action;
      LinearLayout layoutTopAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopAction == null) {
        break missingId;
      }

      id = R.id.lnAds;
      AdaptiveBannerContainer lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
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

      id = R.id.tvCreateNew;
      TextView tvCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateNew == null) {
        break missingId;
      }

      id = R.id.tvFromGallery;
      TextView tvFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvFromGallery == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMyWatermarkBinding((ConstraintLayout) rootView, layoutCreateNew,
          layoutFromGallery, layoutRoot, layoutTopAction, lnAds, tabLayout, toolbar, tvCreateNew,
          tvFromGallery, viewPager);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, so the
    // exception names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
