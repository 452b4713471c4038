// View binding of layout_text_shadow, the shadow panel of fragment_text_editor.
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

public final class LayoutTextShadowBinding implements ViewBinding {
  /**
   * Root of layout_text_shadow. bind casts the given view to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This binding only holds the two ImageViews and the LineColorPicker. It sets no listeners or
   * colours on them.
   */
  @NonNull
  public final ImageView imgTextShadowColorPalette;

  @NonNull
  public final ImageView imgTextShadowColorPicker;

  @NonNull
  public final LineColorPicker lineTextShadowLinePicker;

  /**
   * Range and progress come from the layout XML. Nothing here reads or writes this SeekBar or the
   * tvShadowLevel text.
   */
  @NonNull
  public final SeekBar sbShadowLevel;

  @NonNull
  public final TextView tvShadowLevel;

  private LayoutTextShadowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgTextShadowColorPalette, @NonNull ImageView imgTextShadowColorPicker, @NonNull LineColorPicker lineTextShadowLinePicker, @NonNull SeekBar sbShadowLevel, @NonNull TextView tvShadowLevel) {
    this.rootView = rootView;
    this.imgTextShadowColorPalette = imgTextShadowColorPalette;
    this.imgTextShadowColorPicker = imgTextShadowColorPicker;
    this.lineTextShadowLinePicker = lineTextShadowLinePicker;
    this.sbShadowLevel = sbShadowLevel;
    this.tvShadowLevel = tvShadowLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextShadowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes stay unresolved until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so bind receives the layout root itself. addView attaches it
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_text_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextShadowBinding bind(@NonNull View rootView) {
    int id;
    // Five lookups run in field order, palette first, text view last. id is set before each
    // search, so a break leaves it on the first view not found, and the views after it are not
    // searched.
    missingId: {
      id = R.id.imgTextShadowColorPalette;
      ImageView imgTextShadowColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (imgTextShadowColorPalette == null) {
        break missingId;
      }

      id = R.id.imgTextShadowColorPicker;
      ImageView imgTextShadowColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (imgTextShadowColorPicker == null) {
        break missingId;
      }

      id = R.id.lineTextShadowLinePicker;
      LineColorPicker lineTextShadowLinePicker = ViewBindings.findChildViewById(rootView, id);
      if (lineTextShadowLinePicker == null) {
        break missingId;
      }

      id = R.id.sbShadowLevel;
      SeekBar sbShadowLevel = ViewBindings.findChildViewById(rootView, id);
      if (sbShadowLevel == null) {
        break missingId;
      }

      id = R.id.tvShadowLevel;
      TextView tvShadowLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvShadowLevel == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new LayoutTextShadowBinding((LinearLayout) rootView, imgTextShadowColorPalette, imgTextShadowColorPicker, lineTextShadowLinePicker, sbShadowLevel, tvShadowLevel);
    }
    // The exception text ends with the missing id's resource name, e.g. ":id/sbShadowLevel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
