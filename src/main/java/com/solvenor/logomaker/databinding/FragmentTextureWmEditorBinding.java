/*
 * Gives callers typed access to a texture editor panel: image buttons, a line colour picker, seek
 * bars, their value labels and the rows that hold them, all taken from a single inflated view
 * tree. Both inflate overloads pass the new view to bind. Bind looks up each child by id in a
 * fixed order and calls the private constructor only when all of them were found, so a binding
 * never holds a null field. The root LinearLayout is also exposed as layoutArtColor, so those two
 * references are one object. A caller creates the binding once, then reads its fields and uses
 * getRoot as the view to attach or return.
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

public final class FragmentTextureWmEditorBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind fills both this field and layoutArtColor from the same cast,
   * so they never differ.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgColorPicker;

  @NonNull
  public final ImageView imgPalette;

  @NonNull
  public final ImageView imgReset;

  @NonNull
  public final LinearLayout layoutArtColor;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final LinearLayout layoutPadding;

  @NonNull
  public final LinearLayout layoutRotate;

  @NonNull
  public final LinearLayout layoutScale;

  @NonNull
  public final LinearLayout layoutTransparent;

  @NonNull
  public final LineColorPicker lineColorPicker;

  @NonNull
  public final SeekBar sbPadding;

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
  public final TextView tvPadding;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView tvScale;

  @NonNull
  public final TextView tvTransparent;

  /**
   * Only bind calls this, and only after checking each view for null, so every field stays
   * non-null for the binding's lifetime. Many parameters share a type, such as the five SeekBars,
   * so a swapped argument here or in bind's call would still compile but bind the wrong views.
   */
  private FragmentTextureWmEditorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgColorPicker, @NonNull ImageView imgPalette, @NonNull ImageView imgReset,
      @NonNull LinearLayout layoutArtColor, @NonNull LinearLayout layoutColor,
      @NonNull LinearLayout layoutPadding, @NonNull LinearLayout layoutRotate,
      @NonNull LinearLayout layoutScale, @NonNull LinearLayout layoutTransparent,
      @NonNull LineColorPicker lineColorPicker, @NonNull SeekBar sbPadding,
      @NonNull SeekBar sbRotate, @NonNull SeekBar sbScale, @NonNull SeekBar seekbarColor,
      @NonNull SeekBar seekbarTransparent, @NonNull TextView tvColorLevel,
      @NonNull TextView tvPadding, @NonNull TextView tvRotate, @NonNull TextView tvScale,
      @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.imgColorPicker = imgColorPicker;
    this.imgPalette = imgPalette;
    this.imgReset = imgReset;
    this.layoutArtColor = layoutArtColor;
    this.layoutColor = layoutColor;
    this.layoutPadding = layoutPadding;
    this.layoutRotate = layoutRotate;
    this.layoutScale = layoutScale;
    this.layoutTransparent = layoutTransparent;
    this.lineColorPicker = lineColorPicker;
    this.sbPadding = sbPadding;
    this.sbRotate = sbRotate;
    this.sbScale = sbScale;
    this.seekbarColor = seekbarColor;
    this.seekbarTransparent = seekbarTransparent;
    this.tvColorLevel = tvColorLevel;
    this.tvPadding = tvPadding;
    this.tvRotate = tvRotate;
    this.tvScale = tvScale;
    this.tvTransparent = tvTransparent;
  }

  /**
   * Returns the LinearLayout handed to bind, which is the same object as layoutArtColor.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes on the root that need a container's LayoutParams are not
   * applied; use the three-argument form when the container is known.
   */
  @NonNull
  public static FragmentTextureWmEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextureWmEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it. Attaching is left to the
    // addView below, so bind always receives the layout's own root rather than the parent that
    // inflate would return when attaching.
    View root = inflater.inflate(R.layout.fragment_texture_wm_editor, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so a caller asking to
    // attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from any source, for example a view inflated elsewhere; it must be a
   * LinearLayout or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentTextureWmEditorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found. Only the first missing id in this order is reported: with both imgPalette and
    // tvScale absent, the message names imgPalette.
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

      // The root itself is this view, so it is cast rather than searched for and needs no null
      // check.
      LinearLayout layoutArtColor = (LinearLayout) rootView;

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_padding;
      LinearLayout layoutPadding = ViewBindings.findChildViewById(rootView, id);
      if (layoutPadding == null) {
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
      LineColorPicker lineColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (lineColorPicker == null) {
        break missingId;
      }

      id = R.id.sbPadding;
      SeekBar sbPadding = ViewBindings.findChildViewById(rootView, id);
      if (sbPadding == null) {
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

      id = R.id.tvPadding;
      TextView tvPadding = ViewBindings.findChildViewById(rootView, id);
      if (tvPadding == null) {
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

      // Reached only when every lookup above succeeded; the root is cast again here for the
      // rootView field.
      return new FragmentTextureWmEditorBinding((LinearLayout) rootView, imgColorPicker, imgPalette,
          imgReset, layoutArtColor, layoutColor, layoutPadding, layoutRotate, layoutScale,
          layoutTransparent, lineColorPicker, sbPadding, sbRotate, sbScale, seekbarColor,
          seekbarTransparent, tvColorLevel, tvPadding, tvRotate, tvScale, tvTransparent);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/tvScale, and the exception prevents a partly filled binding from being
    // built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
