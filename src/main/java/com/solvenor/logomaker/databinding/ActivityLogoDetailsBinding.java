// View binding of activity_logo_details (LogoDetailsActivity).
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

/**
 * Its three fields are non-null once bind returns, and getRoot returns the ConstraintLayout root.
 */
public final class ActivityLogoDetailsBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ImageView imageTransparentGrid;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: only bind creates instances, after all three lookups succeed.
   */
  private ActivityLogoDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imagePreview, @NonNull ImageView imageTransparentGrid, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imagePreview = imagePreview;
    this.imageTransparentGrid = imageTransparentGrid;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so the result is always the inflated root;
    // attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_logo_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id first, so a break carries the id of the missing view to the exception
    // below.
    missingId: {
      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.imageTransparentGrid;
      ImageView imageTransparentGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageTransparentGrid == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's top element must be a ConstraintLayout, or this cast throws after all lookups
      // pass.
      return new ActivityLogoDetailsBinding((ConstraintLayout) rootView, imagePreview, imageTransparentGrid, toolbar);
    }
    // For example, a layout without imageTransparentGrid ends here with id set to
    // R.id.imageTransparentGrid, and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
