/*
 * Binds the exit-native layout, whose root FrameLayout is itself the adsContent container, so this
 * binding performs no child lookup at all. Inflation goes through bind, which only checks for null
 * and casts.
 */
package com.lanbenix.tormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbenix.tormezo.R;

public final class AmdLayoutMyExitNativeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsContent;

  private AmdLayoutMyExitNativeBinding(@NonNull FrameLayout rootView,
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
  public static AmdLayoutMyExitNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutMyExitNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.amd_layout_my_exit_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutMyExitNativeBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the lookup-based failure used by the other
    // bindings, since there is no child ID to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adsContent and the private root are the same object, so changes made through either field
    // affect one view. A root that is not a FrameLayout throws ClassCastException.
    FrameLayout adsContent = (FrameLayout) rootView;
    return new AmdLayoutMyExitNativeBinding((FrameLayout) rootView, adsContent);
  }
}
