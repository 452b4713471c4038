// View binding of layout_text_color, the colour panel of fragment_text_editor.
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

public final class LayoutTextColorBinding implements ViewBinding {
  /**
   * Root of layout_text_color. It is cast from the view passed to bind and handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTextColorPicker;

  @NonNull
  public final ImageView imgTextPalette;

  @NonNull
  public final SeekBar sbTextTransparent;

  /**
   * The field name matches the XML id textColorlinePicker exactly, casing included, because bind
   * looks it up as R.id.textColorlinePicker.
   */
  @NonNull
  public final LineColorPicker textColorlinePicker;

  /**
   * The background panel's binding also has a tvTransparent. Lookups search only under this
   * binding's root, so each binding gets its own view.
   */
  @NonNull
  public final TextView tvTransparent;

  private LayoutTextColorBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgTextColorPicker, @NonNull ImageView imgTextPalette, @NonNull SeekBar sbTextTransparent, @NonNull LineColorPicker textColorlinePicker, @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.imgTextColorPicker = imgTextColorPicker;
    this.imgTextPalette = imgTextPalette;
    this.sbTextTransparent = sbTextTransparent;
    this.textColorlinePicker = textColorlinePicker;
    this.tvTransparent = tvTransparent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied until the caller attaches the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so bind gets the layout's own root. addView then attaches it, and a
    // null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_text_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextColorBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in field order. id is set before each search, so the first null breaks out
    // with that view's id, which the exception below reports.
    missingId: {
      id = R.id.imgTextColorPicker;
      ImageView imgTextColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (imgTextColorPicker == null) {
        break missingId;
      }

      id = R.id.imgTextPalette;
      ImageView imgTextPalette = ViewBindings.findChildViewById(rootView, id);
      if (imgTextPalette == null) {
        break missingId;
      }

      id = R.id.sbTextTransparent;
      SeekBar sbTextTransparent = ViewBindings.findChildViewById(rootView, id);
      if (sbTextTransparent == null) {
        break missingId;
      }

      id = R.id.textColorlinePicker;
      LineColorPicker textColorlinePicker = ViewBindings.findChildViewById(rootView, id);
      if (textColorlinePicker == null) {
        break missingId;
      }

      id = R.id.tvTransparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      return new LayoutTextColorBinding((LinearLayout) rootView, imgTextColorPicker, imgTextPalette, sbTextTransparent, textColorlinePicker, tvTransparent);
    }
    // The message shows the id's resource name, e.g. one ending in ":id/sbTextTransparent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
