/*
 * Holds typed references to the two child views of a feature row, a check image and a name label,
 * under a ConstraintLayout root. The inflate methods build the layout and pass it to bind, which
 * fails on the first missing child.
 */
package com.lanbenix.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.billing.R;

public final class BlItemProFeatureCheckBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot returns that type without a cast at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvFeatureName;

  private BlItemProFeatureCheckBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TextView tvFeatureName) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvFeatureName = tvFeatureName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlItemProFeatureCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlItemProFeatureCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated row, not the parent, reaches bind; the parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.bl_item_pro_feature_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlItemProFeatureCheckBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id.
    int id;
    // A failed lookup breaks out with id naming that child; ivCheck is checked before
    // tvFeatureName.
    missingId: {
      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tvFeatureName;
      TextView tvFeatureName = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when both children are present.
      return new BlItemProFeatureCheckBinding((ConstraintLayout) rootView, ivCheck, tvFeatureName);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
