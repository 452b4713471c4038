// View binding of layout_text_3d, the 3D rotation panel of fragment_text_editor.
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

public final class LayoutText3dBinding implements ViewBinding {
  /**
   * Root of layout_text_3d. bind casts the given view to LinearLayout, and getRoot returns that
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout has one SeekBar and one TextView per axis, X, Y and Z, and this binding holds all
   * six without setting ranges or listeners.
   */
  @NonNull
  public final SeekBar seekbarXRotation;

  @NonNull
  public final SeekBar seekbarYRotation;

  @NonNull
  public final SeekBar seekbarZRotation;

  @NonNull
  public final TextView tvXRotation;

  @NonNull
  public final TextView tvYRotation;

  @NonNull
  public final TextView tvZRotation;

  private LayoutText3dBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekbarXRotation, @NonNull SeekBar seekbarYRotation, @NonNull SeekBar seekbarZRotation, @NonNull TextView tvXRotation, @NonNull TextView tvYRotation, @NonNull TextView tvZRotation) {
    this.rootView = rootView;
    this.seekbarXRotation = seekbarXRotation;
    this.seekbarYRotation = seekbarYRotation;
    this.seekbarZRotation = seekbarZRotation;
    this.tvXRotation = tvXRotation;
    this.tvYRotation = tvYRotation;
    this.tvZRotation = tvZRotation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutText3dBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params until the
    // caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutText3dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off here so the returned view is the layout root that bind needs. The
    // addView below then attaches it, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_text_3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutText3dBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run seekbars X, Y, Z, then text views X, Y, Z. id is overwritten before each
    // one, so a break leaves it on the first missing view, and only that view is named.
    missingId: {
      id = R.id.seekbarXRotation;
      SeekBar seekbarXRotation = ViewBindings.findChildViewById(rootView, id);
      if (seekbarXRotation == null) {
        break missingId;
      }

      id = R.id.seekbarYRotation;
      SeekBar seekbarYRotation = ViewBindings.findChildViewById(rootView, id);
      if (seekbarYRotation == null) {
        break missingId;
      }

      id = R.id.seekbarZRotation;
      SeekBar seekbarZRotation = ViewBindings.findChildViewById(rootView, id);
      if (seekbarZRotation == null) {
        break missingId;
      }

      id = R.id.tvXRotation;
      TextView tvXRotation = ViewBindings.findChildViewById(rootView, id);
      if (tvXRotation == null) {
        break missingId;
      }

      id = R.id.tvYRotation;
      TextView tvYRotation = ViewBindings.findChildViewById(rootView, id);
      if (tvYRotation == null) {
        break missingId;
      }

      id = R.id.tvZRotation;
      TextView tvZRotation = ViewBindings.findChildViewById(rootView, id);
      if (tvZRotation == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new LayoutText3dBinding((LinearLayout) rootView, seekbarXRotation, seekbarYRotation, seekbarZRotation, tvXRotation, tvYRotation, tvZRotation);
    }
    // getResourceName turns the int id into package:type/entry form for the message, e.g. one
    // ending in ":id/tvZRotation".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
