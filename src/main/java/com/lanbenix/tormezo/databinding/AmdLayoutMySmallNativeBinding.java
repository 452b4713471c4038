/*
 * Binds the small native layout: a FrameLayout root with a FrameLayout child identified by
 * adsContent. inflate builds the tree from the layout resource and hands it to bind. bind finds
 * that child and returns a binding that exposes it alongside the root, or throws with the resource
 * name when the child is missing.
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

public final class AmdLayoutMySmallNativeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsContent;

  private AmdLayoutMySmallNativeBinding(@NonNull FrameLayout rootView,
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
  public static AmdLayoutMySmallNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutMySmallNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding by hand makes the result always the new root, never the
    // parent, which bind needs so it can cast and search it.
    View root = inflater.inflate(R.layout.amd_layout_my_small_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutMySmallNativeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adsContent;
      // The search covers descendants of the root, not the root itself. A null result jumps to the
      // throw with id still set to adsContent.
      FrameLayout adsContent = ViewBindings.findChildViewById(rootView, id);
      if (adsContent == null) {
        break missingId;
      }

      return new AmdLayoutMySmallNativeBinding((FrameLayout) rootView, adsContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
