/*
 * Binds the banner layout, a FrameLayout root with a FrameLayout child identified by adsContent.
 * Inflation routes through bind, which requires that child and reports its resource name when it
 * is absent.
 */
package com.lanbenix.tormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.tormezo.R;

public final class AmdLayoutMyBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsContent;

  private AmdLayoutMyBannerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adsContent) {
    this.rootView = rootView;
    this.adsContent = adsContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmdLayoutMyBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutMyBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand means bind always receives the new root.
    // Inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.amd_layout_my_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutMyBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches beneath the root, so the root itself is not matched even if it
      // carries this ID. When nothing matches, the break leads to the exception.
      id = R.id.adsContent;
      FrameLayout adsContent = ViewBindings.findChildViewById(rootView, id);
      if (adsContent == null) {
        break missingId;
      }

      return new AmdLayoutMyBannerBinding((FrameLayout) rootView, adsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
