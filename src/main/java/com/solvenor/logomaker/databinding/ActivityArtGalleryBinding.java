/*
 * Binds the views of the activity_art_gallery layout: a banner container, a tab layout, a toolbar
 * and a ViewPager2. inflate builds the layout and passes its root to bind. bind finds the four
 * children by id in turn and either returns the binding or throws with the resource name of the
 * first id it could not find. Unlike the editor bindings, no public field holds the root; callers
 * reach it only through getRoot.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class ActivityArtGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdaptiveBannerContainer lnAds;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityArtGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdaptiveBannerContainer lnAds, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.lnAds = lnAds;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArtGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArtGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_art_gallery, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArtGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lnAds;
      // Looks among the descendants of rootView, not at rootView itself, so a missing lnAds leads
      // straight to the error below.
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This cast is the only check that the root is a ConstraintLayout. It runs after all four
      // lookups succeed, so a root of another type with every child present throws
      // ClassCastException rather than the missing-view exception.
      return new ActivityArtGalleryBinding((ConstraintLayout) rootView, lnAds, tabLayout, toolbar,
          viewPager);
    }
    // For a missing tabLayout, for example, id equals R.id.tabLayout here, and the message ends
    // with its id/tabLayout resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
