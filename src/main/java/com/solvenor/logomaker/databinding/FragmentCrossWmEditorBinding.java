/*
 * Holds typed references to the controls of the fragment_cross_wm_editor layout: two frame
 * layouts, three image views, a LineColorPicker, four seek bars, six text views and four
 * LinearLayout rows under a LinearLayout root. Callers get an instance from inflate, or from bind
 * on a view already inflated from this layout. Both paths go through bind, which finds each child
 * by id in a fixed order and hands them all to the private constructor. The root is stored twice,
 * as rootView and as layoutArtColor, and both point to the same object. Every field is final, so
 * the binding stays tied to one view tree.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class FragmentCrossWmEditorBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same instance as layoutArtColor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCross;

  @NonNull
  public final FrameLayout flPlus;

  @NonNull
  public final ImageView imgColorPicker;

  @NonNull
  public final ImageView imgPalette;

  @NonNull
  public final ImageView imgReset;

  /**
   * Holds the root layout itself rather than a child found by id, so changes made through it apply
   * to the whole fragment view.
   */
  @NonNull
  public final LinearLayout layoutArtColor;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final LinearLayout layoutRotate;

  @NonNull
  public final LinearLayout layoutScale;

  @NonNull
  public final LinearLayout layoutTransparent;

  /**
   * A view class from the uz.shift.colorpicker library, resolved like any other child, so the
   * layout must declare it with this id and this class.
   */
  @NonNull
  public final LineColorPicker lineColorPicker;

  @NonNull
  public final SeekBar sbRotate;

  @NonNull
  public final SeekBar sbScale;

  @NonNull
  public final SeekBar seekbarColor;

  @NonNull
  public final SeekBar seekbarTransparent;

  @NonNull
  public final TextView tvColorLevel;

  @NonNull
  public final TextView tvCross;

  @NonNull
  public final TextView tvPlus;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView tvScale;

  @NonNull
  public final TextView tvTransparent;

  private FragmentCrossWmEditorBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCross, @NonNull FrameLayout flPlus, @NonNull ImageView imgColorPicker,
      @NonNull ImageView imgPalette, @NonNull ImageView imgReset,
      @NonNull LinearLayout layoutArtColor, @NonNull LinearLayout layoutColor,
      @NonNull LinearLayout layoutRotate, @NonNull LinearLayout layoutScale,
      @NonNull LinearLayout layoutTransparent, @NonNull LineColorPicker lineColorPicker,
      @NonNull SeekBar sbRotate, @NonNull SeekBar sbScale, @NonNull SeekBar seekbarColor,
      @NonNull SeekBar seekbarTransparent, @NonNull TextView tvColorLevel,
      @NonNull TextView tvCross, @NonNull TextView tvPlus, @NonNull TextView tvRotate,
      @NonNull TextView tvScale, @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.flCross = flCross;
    this.flPlus = flPlus;
    this.imgColorPicker = imgColorPicker;
    this.imgPalette = imgPalette;
    this.imgReset = imgReset;
    this.layoutArtColor = layoutArtColor;
    this.layoutColor = layoutColor;
    this.layoutRotate = layoutRotate;
    this.layoutScale = layoutScale;
    this.layoutTransparent = layoutTransparent;
    this.lineColorPicker = lineColorPicker;
    this.sbRotate = sbRotate;
    this.sbScale = sbScale;
    this.seekbarColor = seekbarColor;
    this.seekbarTransparent = seekbarTransparent;
    this.tvColorLevel = tvColorLevel;
    this.tvCross = tvCross;
    this.tvPlus = tvPlus;
    this.tvRotate = tvRotate;
    this.tvScale = tvScale;
    this.tvTransparent = tvTransparent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCrossWmEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to produce layout params,
    // and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCrossWmEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater create layout params for the
    // root; attachment, if wanted, happens next.
    View root = inflater.inflate(R.layout.fragment_cross_wm_editor, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCrossWmEditorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out of this block with id left at the failing id, which the code
    // after the block turns into the exception message.
    missingId: {
      id = R.id.flCross;
      FrameLayout flCross = ViewBindings.findChildViewById(rootView, id);
      if (flCross == null) {
        break missingId;
      }

      id = R.id.flPlus;
      FrameLayout flPlus = ViewBindings.findChildViewById(rootView, id);
      if (flPlus == null) {
        break missingId;
      }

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

      // findChildViewById skips the root itself, so the view carrying this field is taken by
      // casting rootView. A root that is not a LinearLayout causes a ClassCastException here,
      // after five lookups have already run.
      LinearLayout layoutArtColor = (LinearLayout) rootView;

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_rotate;
      LinearLayout layoutRotate = ViewBindings.findChildViewById(rootView, id);
      if (layoutRotate == null) {
        break missingId;
      }

      id = R.id.layout_scale;
      LinearLayout layoutScale = ViewBindings.findChildViewById(rootView, id);
      if (layoutScale == null) {
        break missingId;
      }

      id = R.id.layout_transparent;
      LinearLayout layoutTransparent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransparent == null) {
        break missingId;
      }

      id = R.id.lineColorPicker;
      // If a view with this id exists but has another class, the assignment throws
      // ClassCastException rather than reaching the missing-view error.
      LineColorPicker lineColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (lineColorPicker == null) {
        break missingId;
      }

      id = R.id.sbRotate;
      SeekBar sbRotate = ViewBindings.findChildViewById(rootView, id);
      if (sbRotate == null) {
        break missingId;
      }

      id = R.id.sbScale;
      SeekBar sbScale = ViewBindings.findChildViewById(rootView, id);
      if (sbScale == null) {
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

      id = R.id.tvCross;
      TextView tvCross = ViewBindings.findChildViewById(rootView, id);
      if (tvCross == null) {
        break missingId;
      }

      id = R.id.tvPlus;
      TextView tvPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus == null) {
        break missingId;
      }

      id = R.id.tvRotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tvScale;
      TextView tvScale = ViewBindings.findChildViewById(rootView, id);
      if (tvScale == null) {
        break missingId;
      }

      id = R.id.tvTransparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order. Several share a type (four
      // SeekBars, six TextViews), so swapping two of them would still compile but wire each field
      // to the wrong view.
      return new FragmentCrossWmEditorBinding((LinearLayout) rootView, flCross, flPlus,
          imgColorPicker, imgPalette, imgReset, layoutArtColor, layoutColor, layoutRotate,
          layoutScale, layoutTransparent, lineColorPicker, sbRotate, sbScale, seekbarColor,
          seekbarTransparent, tvColorLevel, tvCross, tvPlus, tvRotate, tvScale, tvTransparent);
    }
    // getResourceName gives a name of the form package:id/entry, so the message names the missing
    // view instead of printing its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
