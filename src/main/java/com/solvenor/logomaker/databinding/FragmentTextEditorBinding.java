// View binding of fragment_text_editor (TextEditorFragment); each panel is an include with its own binding.
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

/**
 * Binds fragment_text_editor's LinearLayout root, a close control, six tab TextViews and six
 * included panels. Each panel is held as its own nested binding rather than as a plain view, so
 * the panel's children are reached through fields such as layoutTextColor.
 */
public final class FragmentTextEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so only View methods such as setOnClickListener are available
   * without a cast.
   */
  @NonNull
  public final View btnClosePanel;

  /**
   * Built by running LayoutText3dBinding.bind on the view found under layoutText3d, so this object
   * covers that panel's own children.
   */
  @NonNull
  public final LayoutText3dBinding layoutText3d;

  @NonNull
  public final LayoutTextBackgroundBinding layoutTextBackground;

  @NonNull
  public final LayoutTextColorBinding layoutTextColor;

  @NonNull
  public final LayoutTextControlBinding layoutTextControl;

  @NonNull
  public final LayoutTextFontsBinding layoutTextFonts;

  @NonNull
  public final LayoutTextShadowBinding layoutTextShadow;

  /**
   * The six TextView fields follow, from tv3DEffect to tvShadow.
   */
  @NonNull
  public final TextView tv3DEffect;

  @NonNull
  public final TextView tvBG;

  @NonNull
  public final TextView tvColors;

  @NonNull
  public final TextView tvControls;

  @NonNull
  public final TextView tvFonts;

  @NonNull
  public final TextView tvShadow;

  /**
   * All parameters are non-null. The six nested bindings have distinct types, but the six
   * TextViews share a type, so their order must match the fields.
   */
  private FragmentTextEditorBinding(@NonNull LinearLayout rootView, @NonNull View btnClosePanel, @NonNull LayoutText3dBinding layoutText3d, @NonNull LayoutTextBackgroundBinding layoutTextBackground, @NonNull LayoutTextColorBinding layoutTextColor, @NonNull LayoutTextControlBinding layoutTextControl, @NonNull LayoutTextFontsBinding layoutTextFonts, @NonNull LayoutTextShadowBinding layoutTextShadow, @NonNull TextView tv3DEffect, @NonNull TextView tvBG, @NonNull TextView tvColors, @NonNull TextView tvControls, @NonNull TextView tvFonts, @NonNull TextView tvShadow) {
    this.rootView = rootView;
    this.btnClosePanel = btnClosePanel;
    this.layoutText3d = layoutText3d;
    this.layoutTextBackground = layoutTextBackground;
    this.layoutTextColor = layoutTextColor;
    this.layoutTextControl = layoutTextControl;
    this.layoutTextFonts = layoutTextFonts;
    this.layoutTextShadow = layoutTextShadow;
    this.tv3DEffect = tv3DEffect;
    this.tvBG = tvBG;
    this.tvColors = tvColors;
    this.tvControls = tvControls;
    this.tvFonts = tvFonts;
    this.tvShadow = tvShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself. Attaching, when requested, is done below with addView
    // on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.fragment_text_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextEditorBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. The six includes
    // are checked before the six TextViews.
    missingId: {
      id = R.id.btnClosePanel;
      View btnClosePanel = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePanel == null) {
        break missingId;
      }

      // The include is found as a plain View first and checked for null, so an absent panel gets
      // the missing-id message from this method.
      id = R.id.layoutText3d;
      View layoutText3d = ViewBindings.findChildViewById(rootView, id);
      if (layoutText3d == null) {
        break missingId;
      }
      // The nested bind runs as soon as its include is found. Any exception it throws propagates
      // unchanged, because it is outside the break path to the error message below.
      LayoutText3dBinding binding_layoutText3d = LayoutText3dBinding.bind(layoutText3d);

      id = R.id.layoutTextBackground;
      View layoutTextBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextBackground == null) {
        break missingId;
      }
      // The same pattern repeats for each panel. Nested bindings already built are discarded if a
      // later lookup fails.
      LayoutTextBackgroundBinding binding_layoutTextBackground = LayoutTextBackgroundBinding.bind(layoutTextBackground);

      id = R.id.layoutTextColor;
      View layoutTextColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextColor == null) {
        break missingId;
      }
      LayoutTextColorBinding binding_layoutTextColor = LayoutTextColorBinding.bind(layoutTextColor);

      id = R.id.layoutTextControl;
      View layoutTextControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextControl == null) {
        break missingId;
      }
      LayoutTextControlBinding binding_layoutTextControl = LayoutTextControlBinding.bind(layoutTextControl);

      id = R.id.layoutTextFonts;
      View layoutTextFonts = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextFonts == null) {
        break missingId;
      }
      LayoutTextFontsBinding binding_layoutTextFonts = LayoutTextFontsBinding.bind(layoutTextFonts);

      id = R.id.layoutTextShadow;
      View layoutTextShadow = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextShadow == null) {
        break missingId;
      }
      LayoutTextShadowBinding binding_layoutTextShadow = LayoutTextShadowBinding.bind(layoutTextShadow);

      // Once all six panels are bound, the six tab labels are resolved in the order tv3DEffect,
      // tvBG, tvColors, tvControls, tvFonts, tvShadow.
      id = R.id.tv3DEffect;
      TextView tv3DEffect = ViewBindings.findChildViewById(rootView, id);
      if (tv3DEffect == null) {
        break missingId;
      }

      id = R.id.tvBG;
      TextView tvBG = ViewBindings.findChildViewById(rootView, id);
      if (tvBG == null) {
        break missingId;
      }

      id = R.id.tvColors;
      TextView tvColors = ViewBindings.findChildViewById(rootView, id);
      if (tvColors == null) {
        break missingId;
      }

      id = R.id.tvControls;
      TextView tvControls = ViewBindings.findChildViewById(rootView, id);
      if (tvControls == null) {
        break missingId;
      }

      id = R.id.tvFonts;
      TextView tvFonts = ViewBindings.findChildViewById(rootView, id);
      if (tvFonts == null) {
        break missingId;
      }

      id = R.id.tvShadow;
      TextView tvShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvShadow == null) {
        break missingId;
      }

      // Only the nested bindings are passed in for the six panels, not their include views. Those
      // views are still reachable through each nested binding's getRoot.
      return new FragmentTextEditorBinding((LinearLayout) rootView, btnClosePanel, binding_layoutText3d, binding_layoutTextBackground, binding_layoutTextColor, binding_layoutTextControl, binding_layoutTextFonts, binding_layoutTextShadow, tv3DEffect, tvBG, tvColors, tvControls, tvFonts, tvShadow);
    }
    // Only missing ids found by this method reach this line. Exceptions from the nested bind calls
    // skip it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
