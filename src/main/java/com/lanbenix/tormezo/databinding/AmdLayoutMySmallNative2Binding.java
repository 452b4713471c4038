/*
 * Binds the second small native layout, a FrameLayout root holding a FrameLayout child with ID
 * adsContent, which bind looks up and exposes as a public field. It has the same shape as the
 * other small native binding and differs only in the layout resource it inflates.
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

public final class AmdLayoutMySmallNative2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsContent;

  private AmdLayoutMySmallNative2Binding(@NonNull FrameLayout rootView,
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
  public static AmdLayoutMySmallNative2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutMySmallNative2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The no-parent overload reaches here with a null parent. The result is then detached, and its
    // layout parameters are not generated from any container.
    View root = inflater.inflate(R.layout.amd_layout_my_small_native_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutMySmallNative2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adsContent;
      FrameLayout adsContent = ViewBindings.findChildViewById(rootView, id);
      if (adsContent == null) {
        break missingId;
      }

      return new AmdLayoutMySmallNative2Binding((FrameLayout) rootView, adsContent);
    }
    // The exception message carries the resource name of adsContent, so a layout without that
    // child fails during binding rather than later, when the field is used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
