/*
 * Binds the views of the image color picker layout to typed fields, with a LinearLayout root.
 * Inflate builds the view tree and passes its root to bind. Bind looks up four children in turn
 * and throws a NullPointerException naming the first id it cannot find. An instance therefore
 * exists only when all four fields are non-null.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

/**
 * Holds the views of activity_image_color_picker.
 */
public final class ActivityImageColorPickerBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgTransparentGrid;

  @NonNull
  public final LinearLayout layoutColorPicker;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way in is bind, after every view has been found.
   */
  private ActivityImageColorPickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull ImageView imgTransparentGrid, @NonNull LinearLayout layoutColorPicker, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imgTransparentGrid = imgTransparentGrid;
    this.layoutColorPicker = layoutColorPicker;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so the returned view
    // is the layout root itself.
    View root = inflater.inflate(R.layout.activity_image_color_picker, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id on the view that was not found, which the message below
    // names.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgTransparentGrid;
      ImageView imgTransparentGrid = ViewBindings.findChildViewById(rootView, id);
      if (imgTransparentGrid == null) {
        break missingId;
      }

      id = R.id.layout_color_picker;
      LinearLayout layoutColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorPicker == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout, or this cast throws.
      return new ActivityImageColorPickerBinding((LinearLayout) rootView, imageView, imgTransparentGrid, layoutColorPicker, toolbar);
    }
    // For example, a missing layout_color_picker id ends here with that resource's full name in
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
