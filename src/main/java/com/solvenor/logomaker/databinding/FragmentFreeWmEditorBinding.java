/*
 * Holds typed references to the controls of the fragment_free_wm_editor layout: three image views,
 * a LineColorPicker, two seek bars, two text views and two LinearLayout rows under a LinearLayout
 * root. Both inflate overloads end in bind, which resolves each child by id in a fixed order and
 * passes them to the private constructor. The root is stored as both rootView and layoutArtColor.
 * A layout missing any looked-up id makes bind throw, so no instance exists with a missing
 * reference.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

import uz.shift.colorpicker.LineColorPicker;

public final class FragmentFreeWmEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgColorPicker;

  @NonNull
  public final ImageView imgPalette;

  @NonNull
  public final ImageView imgReset;

  /**
   * Always the root view itself, because bind casts the root rather than searching for a child
   * with this id.
   */
  @NonNull
  public final LinearLayout layoutArtColor;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final LinearLayout layoutTransparent;

  @NonNull
  public final LineColorPicker lineColorPicker;

  @NonNull
  public final SeekBar seekbarColor;

  @NonNull
  public final SeekBar seekbarTransparent;

  @NonNull
  public final TextView tvColorLevel;

  @NonNull
  public final TextView tvTransparent;

  private FragmentFreeWmEditorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgColorPicker, @NonNull ImageView imgPalette, @NonNull ImageView imgReset,
      @NonNull LinearLayout layoutArtColor, @NonNull LinearLayout layoutColor,
      @NonNull LinearLayout layoutTransparent, @NonNull LineColorPicker lineColorPicker,
      @NonNull SeekBar seekbarColor, @NonNull SeekBar seekbarTransparent,
      @NonNull TextView tvColorLevel, @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.imgColorPicker = imgColorPicker;
    this.imgPalette = imgPalette;
    this.imgReset = imgReset;
    this.layoutArtColor = layoutArtColor;
    this.layoutColor = layoutColor;
    this.layoutTransparent = layoutTransparent;
    this.lineColorPicker = lineColorPicker;
    this.seekbarColor = seekbarColor;
    this.seekbarTransparent = seekbarTransparent;
    this.tvColorLevel = tvColorLevel;
    this.tvTransparent = tvTransparent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeWmEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from a container, and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeWmEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while attachToRoot is false makes the inflater build the root's layout params
    // from parent; adding the view is left to the next step.
    View root = inflater.inflate(R.layout.fragment_free_wm_editor, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeWmEditorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Leaving this labeled block by break means the lookup for the current id returned null;
    // falling off its end cannot happen, because the block always ends in a return or a break.
    missingId: {
      id = R.id.imgColorPicker;
      ImageView imgColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (imgColorPicker == null) {
        break missingId;
      }

      id = R.id.imgPalette;
      ImageView imgPalette = ViewBindings.findChildViewById(rootView, id);
      if (imgPalette == null) {
        break missingId;
      }

      id = R.id.imgReset;
      ImageView imgReset = ViewBindings.findChildViewById(rootView, id);
      if (imgReset == null) {
        break missingId;
      }

      // findChildViewById skips the root, so this view is obtained by casting rootView; a root of
      // another type throws ClassCastException here instead of the missing-view error.
      LinearLayout layoutArtColor = (LinearLayout) rootView;

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_transparent;
      LinearLayout layoutTransparent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransparent == null) {
        break missingId;
      }

      id = R.id.lineColorPicker;
      LineColorPicker lineColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (lineColorPicker == null) {
        break missingId;
      }

      id = R.id.seekbarColor;
      SeekBar seekbarColor = ViewBindings.findChildViewById(rootView, id);
      if (seekbarColor == null) {
        break missingId;
      }

      id = R.id.seekbarTransparent;
      SeekBar seekbarTransparent = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTransparent == null) {
        break missingId;
      }

      id = R.id.tvColorLevel;
      TextView tvColorLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvColorLevel == null) {
        break missingId;
      }

      id = R.id.tvTransparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. The two SeekBars and the two
      // TextViews share types, so swapping either pair would compile but bind the wrong views.
      return new FragmentFreeWmEditorBinding((LinearLayout) rootView, imgColorPicker, imgPalette,
          imgReset, layoutArtColor, layoutColor, layoutTransparent, lineColorPicker, seekbarColor,
          seekbarTransparent, tvColorLevel, tvTransparent);
    }
    // Converts the failing int id to a name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
