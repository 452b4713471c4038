/*
 * Binds the seventeen required child views of the gradient picker layout to typed fields, together
 * with its LinearLayout root. The two inflate overloads build the view tree and pass its root to
 * bind. Bind checks the children one at a time and throws on the first missing id. A successful
 * bind therefore guarantees that every public field is non-null. Callers reach the views only
 * through these fields and getRoot. The order of the checks decides which missing id is reported,
 * not which views are required, because all of them are.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

/**
 * Holds the views of activity_gradient_picker.
 */
public final class ActivityGradientPickerBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageView imgDirDown;

  @NonNull
  public final ImageView imgDirDownLeft;

  /**
   * The field keeps the id's spelling as it stands, and bind looks up R.id.imgDirDownRigh; the
   * layout id and that lookup must match exactly.
   */
  @NonNull
  public final ImageView imgDirDownRigh;

  @NonNull
  public final ImageView imgDirRight;

  @NonNull
  public final ImageView imgEndColor;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final ImageView imgStartColor;

  @NonNull
  public final ImageView imgSwap;

  /**
   * The layout id is layout_linear_direction; bind maps the underscore ids to these camelCase
   * fields, so a search by field name will not find the id.
   */
  @NonNull
  public final LinearLayout layoutLinearDirection;

  @NonNull
  public final FrameLayout layoutPreview;

  @NonNull
  public final LinearLayout layoutRadialRadius;

  /**
   * rbLinear and rbRadial are found on their own, anywhere below the root, so bind does not
   * require them to sit inside radioGroup.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbLinear;

  @NonNull
  public final RadioButton rbRadial;

  @NonNull
  public final SeekBar seekBarRadial;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances come only from bind, which passes a checked view for every argument.
   */
  private ActivityGradientPickerBinding(@NonNull LinearLayout rootView, @NonNull Button btnApply, @NonNull ImageView imgDirDown, @NonNull ImageView imgDirDownLeft, @NonNull ImageView imgDirDownRigh, @NonNull ImageView imgDirRight, @NonNull ImageView imgEndColor, @NonNull ImageView imgPreview, @NonNull ImageView imgStartColor, @NonNull ImageView imgSwap, @NonNull LinearLayout layoutLinearDirection, @NonNull FrameLayout layoutPreview, @NonNull LinearLayout layoutRadialRadius, @NonNull RadioGroup radioGroup, @NonNull RadioButton rbLinear, @NonNull RadioButton rbRadial, @NonNull SeekBar seekBarRadial, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.imgDirDown = imgDirDown;
    this.imgDirDownLeft = imgDirDownLeft;
    this.imgDirDownRigh = imgDirDownRigh;
    this.imgDirRight = imgDirRight;
    this.imgEndColor = imgEndColor;
    this.imgPreview = imgPreview;
    this.imgStartColor = imgStartColor;
    this.imgSwap = imgSwap;
    this.layoutLinearDirection = layoutLinearDirection;
    this.layoutPreview = layoutPreview;
    this.layoutRadialRadius = layoutRadialRadius;
    this.radioGroup = radioGroup;
    this.rbLinear = rbLinear;
    this.rbRadial = rbRadial;
    this.seekBarRadial = seekBarRadial;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradientPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradientPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false builds layout params from it, while the return
    // value stays the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_gradient_picker, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, so callers that attach must supply a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradientPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each check below sets id before the lookup, so a break leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.imgDirDown;
      ImageView imgDirDown = ViewBindings.findChildViewById(rootView, id);
      if (imgDirDown == null) {
        break missingId;
      }

      id = R.id.imgDirDownLeft;
      ImageView imgDirDownLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgDirDownLeft == null) {
        break missingId;
      }

      id = R.id.imgDirDownRigh;
      ImageView imgDirDownRigh = ViewBindings.findChildViewById(rootView, id);
      if (imgDirDownRigh == null) {
        break missingId;
      }

      id = R.id.imgDirRight;
      ImageView imgDirRight = ViewBindings.findChildViewById(rootView, id);
      if (imgDirRight == null) {
        break missingId;
      }

      id = R.id.imgEndColor;
      ImageView imgEndColor = ViewBindings.findChildViewById(rootView, id);
      if (imgEndColor == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.imgStartColor;
      ImageView imgStartColor = ViewBindings.findChildViewById(rootView, id);
      if (imgStartColor == null) {
        break missingId;
      }

      id = R.id.imgSwap;
      ImageView imgSwap = ViewBindings.findChildViewById(rootView, id);
      if (imgSwap == null) {
        break missingId;
      }

      // The lookups from here use the underscore ids of the three layout groups.
      id = R.id.layout_linear_direction;
      LinearLayout layoutLinearDirection = ViewBindings.findChildViewById(rootView, id);
      if (layoutLinearDirection == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      FrameLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_radial_radius;
      LinearLayout layoutRadialRadius = ViewBindings.findChildViewById(rootView, id);
      if (layoutRadialRadius == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rbLinear;
      RadioButton rbLinear = ViewBindings.findChildViewById(rootView, id);
      if (rbLinear == null) {
        break missingId;
      }

      id = R.id.rbRadial;
      RadioButton rbRadial = ViewBindings.findChildViewById(rootView, id);
      if (rbRadial == null) {
        break missingId;
      }

      id = R.id.seekBarRadial;
      SeekBar seekBarRadial = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRadial == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root fails here
      // with a ClassCastException after all lookups have passed.
      return new ActivityGradientPickerBinding((LinearLayout) rootView, btnApply, imgDirDown, imgDirDownLeft, imgDirDownRigh, imgDirRight, imgEndColor, imgPreview, imgStartColor, imgSwap, layoutLinearDirection, layoutPreview, layoutRadialRadius, radioGroup, rbLinear, rbRadial, seekBarRadial, toolbar);
    }
    // For example, a layout that lacks seekBarRadial stops at that check with id set to
    // R.id.seekBarRadial, and the toolbar lookup after it is never run; the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
