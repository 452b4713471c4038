package com.lanbenix.billing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for R.layout.bl_layout_loading, which its screens include; only the root is used.
 */
public final class BlLayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BlLayoutLoadingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BlLayoutLoadingBinding bind(@NonNull View rootView) {
    return new BlLayoutLoadingBinding(rootView);
  }
}
