/*
 * Connects GradientPickerActivty to its layout. The constructor looks up each view by id in a
 * source view, stores it in the activity's fields, and attaches click listeners that call the
 * matching activity handlers. References to the clickable views are also kept here so that unbind
 * can detach their listeners after clearing the activity's fields. The binding is single-use:
 * unbind clears target, and a second call throws.
 */
package com.solvenor.logomaker.design;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class GradientPickerActivty_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private GradientPickerActivty target;

  /**
   * Clickable views are held here only so unbind can remove their click listeners.
   */
  private View imgStartColorView;

  private View imgEndColorView;

  private View imgSwapView;

  private View imgDirDownView;

  private View imgDirRightView;

  private View imgDirDownLeftView;

  private View imgDirDownRightView;

  /**
   * The apply button has no matching activity field, so this reference exists solely for
   * unbinding.
   */
  private View btnApplyView;

  @UiThread
  public GradientPickerActivty_ViewBinding(GradientPickerActivty target) {
    // Uses the window's decor view as the search root, so setContentView must already have run for
    // the lookups to find the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GradientPickerActivty_ViewBinding(final GradientPickerActivty target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // description names the field in that error.
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.imgPreview, "field 'imgPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgStartColor, "field 'imgStartColor' and method 'onImgStartColorClick'");
    target.imgStartColor = Utils.castView(view, R.id.imgStartColor, "field 'imgStartColor'", ImageView.class);
    imgStartColorView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // a quick double tap reaches onImgStartColorClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgStartColorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgEndColor, "field 'imgEndColor' and method 'onImgEndColorClick'");
    target.imgEndColor = Utils.castView(view, R.id.imgEndColor, "field 'imgEndColor'", ImageView.class);
    imgEndColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgEndColorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgSwap, "field 'imgSwap' and method 'onImgSwapClick'");
    target.imgSwap = Utils.castView(view, R.id.imgSwap, "field 'imgSwap'", ImageView.class);
    imgSwapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgSwapClick();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbLinear = Utils.findRequiredViewAsType(source, R.id.rbLinear, "field 'rbLinear'", RadioButton.class);
    target.rbRadial = Utils.findRequiredViewAsType(source, R.id.rbRadial, "field 'rbRadial'", RadioButton.class);
    target.layout_linear_direction = Utils.findRequiredViewAsType(source, R.id.layout_linear_direction, "field 'layout_linear_direction'", LinearLayout.class);
    target.layout_radial_radius = Utils.findRequiredViewAsType(source, R.id.layout_radial_radius, "field 'layout_radial_radius'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgDirDown, "field 'imgDirDown' and method 'onImgDirDownClick'");
    target.imgDirDown = Utils.castView(view, R.id.imgDirDown, "field 'imgDirDown'", ImageView.class);
    imgDirDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgDirDownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDirRight, "field 'imgDirRight' and method 'onImgDirRightClick'");
    target.imgDirRight = Utils.castView(view, R.id.imgDirRight, "field 'imgDirRight'", ImageView.class);
    imgDirRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgDirRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDirDownLeft, "field 'imgDirDownLeft' and method 'onImgDirDownLeftDownClick'");
    target.imgDirDownLeft = Utils.castView(view, R.id.imgDirDownLeft, "field 'imgDirDownLeft'", ImageView.class);
    imgDirDownLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgDirDownLeftDownClick();
      }
    });
    // The lookup goes by R.id.imgDirDownRigh; the field name appears only in the error text and in
    // the assignment target.
    view = Utils.findRequiredView(source, R.id.imgDirDownRigh, "field 'imgDirDownRight' and method 'onImgDirDownRightClick'");
    target.imgDirDownRight = Utils.castView(view, R.id.imgDirDownRigh, "field 'imgDirDownRight'", ImageView.class);
    imgDirDownRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgDirDownRightClick();
      }
    });
    target.seekBarRadial = Utils.findRequiredViewAsType(source, R.id.seekBarRadial, "field 'seekBarRadial'", SeekBar.class);
    target.layout_preview = Utils.findRequiredViewAsType(source, R.id.layout_preview, "field 'layout_preview'", ConstraintLayout.class);
    // Only the click handler is bound for this id; no view is stored in the activity.
    view = Utils.findRequiredView(source, R.id.btnApply, "method 'onBtnApplyClick'");
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnApplyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GradientPickerActivty target = this.target;
    // The target is read into a local and nulled before any fields are cleared, so a repeated call
    // fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPreview = null;
    target.imgStartColor = null;
    target.imgEndColor = null;
    target.imgSwap = null;
    target.radioGroup = null;
    target.rbLinear = null;
    target.rbRadial = null;
    target.layout_linear_direction = null;
    target.layout_radial_radius = null;
    target.imgDirDown = null;
    target.imgDirRight = null;
    target.imgDirDownLeft = null;
    target.imgDirDownRight = null;
    target.seekBarRadial = null;
    target.layout_preview = null;

    // The anonymous listeners capture the activity through target, so detaching them stops the
    // views from keeping the activity reachable.
    imgStartColorView.setOnClickListener(null);
    imgStartColorView = null;
    imgEndColorView.setOnClickListener(null);
    imgEndColorView = null;
    imgSwapView.setOnClickListener(null);
    imgSwapView = null;
    imgDirDownView.setOnClickListener(null);
    imgDirDownView = null;
    imgDirRightView.setOnClickListener(null);
    imgDirRightView = null;
    imgDirDownLeftView.setOnClickListener(null);
    imgDirDownLeftView = null;
    imgDirDownRightView.setOnClickListener(null);
    imgDirDownRightView = null;
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
  }
}
