/*
 * Binds the views of the crop screen layout to typed fields. Inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id. The holder is built only when
 * all seven children are found. The first absent id stops the search and is named in a
 * NullPointerException, so a layout edit that drops or renames one of these ids fails at bind time
 * instead of at first use. The root is cast to LinearLayout, so the layout's top element must stay
 * one.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;
import com.solvenor.logomaker.R;

/**
 * Holds the views of activity_art_image_picker.
 */
public final class ActivityArtImagePickerBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final ImageView imgApply;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final RecyclerView rvRatio;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvOval;

  @NonNull
  public final TextView tvRectangle;

  private ActivityArtImagePickerBinding(@NonNull LinearLayout rootView, @NonNull CropImageView cropView, @NonNull ImageView imgApply, @NonNull ImageView imgCancel, @NonNull RecyclerView rvRatio, @NonNull Toolbar toolbar, @NonNull TextView tvOval, @NonNull TextView tvRectangle) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.imgApply = imgApply;
    this.imgCancel = imgCancel;
    this.rvRatio = rvRatio;
    this.toolbar = toolbar;
    this.tvOval = tvOval;
    this.tvRectangle = tvRectangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArtImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be turned into layout params, so the
    // caller sizes the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArtImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are built; attaching is done by hand below so the
    // returned root is the inflated view, not the parent.
    View root = inflater.inflate(R.layout.activity_art_image_picker, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArtImagePickerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared exit: each failed lookup breaks out with id still holding the
    // view that was not found.
    missingId: {
      id = R.id.cropView;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.imgApply;
      ImageView imgApply = ViewBindings.findChildViewById(rootView, id);
      if (imgApply == null) {
        break missingId;
      }

      id = R.id.imgCancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.rvRatio;
      RecyclerView rvRatio = ViewBindings.findChildViewById(rootView, id);
      if (rvRatio == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvOval;
      TextView tvOval = ViewBindings.findChildViewById(rootView, id);
      if (tvOval == null) {
        break missingId;
      }

      id = R.id.tvRectangle;
      TextView tvRectangle = ViewBindings.findChildViewById(rootView, id);
      if (tvRectangle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityArtImagePickerBinding((LinearLayout) rootView, cropView, imgApply, imgCancel, rvRatio, toolbar, tvOval, tvRectangle);
    }
    // For example, a layout that has every view but tvOval arrives here with id set to
    // R.id.tvOval, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
