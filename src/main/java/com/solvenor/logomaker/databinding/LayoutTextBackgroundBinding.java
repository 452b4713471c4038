// View binding of layout_text_background, the background panel of fragment_text_editor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;
import uz.shift.colorpicker.LineColorPicker;

public final class LayoutTextBackgroundBinding implements ViewBinding {
  /**
   * Root of layout_text_background. bind casts the given view to LinearLayout, so a root of
   * another type throws ClassCastException, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgRemoveTexture;

  @NonNull
  public final ImageView imgTextBGColorPalette;

  @NonNull
  public final ImageView imgTextBGColorPicker;

  /**
   * The type is enforced only by the implicit cast when findChildViewById's result is assigned, so
   * a view of another class under this id throws ClassCastException during bind.
   */
  @NonNull
  public final LineColorPicker lineTextBGLinePicker;

  /**
   * bind sets no adapter or layout manager on this list. The code using the binding must supply
   * both before any items show.
   */
  @NonNull
  public final RecyclerView recyclerTexture;

  @NonNull
  public final SeekBar sbBGTransparent;

  @NonNull
  public final TextView tvTransparent;

  private LayoutTextBackgroundBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgRemoveTexture, @NonNull ImageView imgTextBGColorPalette, @NonNull ImageView imgTextBGColorPicker, @NonNull LineColorPicker lineTextBGLinePicker, @NonNull RecyclerView recyclerTexture, @NonNull SeekBar sbBGTransparent, @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.imgRemoveTexture = imgRemoveTexture;
    this.imgTextBGColorPalette = imgTextBGColorPalette;
    this.imgTextBGColorPicker = imgTextBGColorPicker;
    this.lineTextBGLinePicker = lineTextBGLinePicker;
    this.recyclerTexture = recyclerTexture;
    this.sbBGTransparent = sbBGTransparent;
    this.tvTransparent = tvTransparent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes stay unresolved until the caller adds the
    // view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so bind receives the layout root itself. The manual addView that
    // follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_text_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in field order, imgRemoveTexture through tvTransparent. Each one first
    // stores its id, so a break leaves id on the first view not found, and later views are never
    // searched.
    missingId: {
      id = R.id.imgRemoveTexture;
      ImageView imgRemoveTexture = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoveTexture == null) {
        break missingId;
      }

      id = R.id.imgTextBGColorPalette;
      ImageView imgTextBGColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (imgTextBGColorPalette == null) {
        break missingId;
      }

      id = R.id.imgTextBGColorPicker;
      ImageView imgTextBGColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (imgTextBGColorPicker == null) {
        break missingId;
      }

      id = R.id.lineTextBGLinePicker;
      LineColorPicker lineTextBGLinePicker = ViewBindings.findChildViewById(rootView, id);
      if (lineTextBGLinePicker == null) {
        break missingId;
      }

      id = R.id.recyclerTexture;
      RecyclerView recyclerTexture = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTexture == null) {
        break missingId;
      }

      id = R.id.sbBGTransparent;
      SeekBar sbBGTransparent = ViewBindings.findChildViewById(rootView, id);
      if (sbBGTransparent == null) {
        break missingId;
      }

      id = R.id.tvTransparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The constructor just stores them.
      return new LayoutTextBackgroundBinding((LinearLayout) rootView, imgRemoveTexture, imgTextBGColorPalette, imgTextBGColorPicker, lineTextBGLinePicker, recyclerTexture, sbBGTransparent, tvTransparent);
    }
    // The message carries the resource name of the missing id in package:type/entry form, e.g. one
    // ending in ":id/tvTransparent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
