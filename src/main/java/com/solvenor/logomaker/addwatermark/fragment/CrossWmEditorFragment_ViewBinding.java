/*
 * Binds the cross-watermark editor fragment's four seek bars, two text views and color picker to
 * its fields and wires five clicks to its handler methods, reversing both in unbind. There is only
 * a two-argument constructor, so the caller must pass the fragment's inflated view as source.
 * unbind is single-use and nulls the fragment's fields before detaching the stored listeners.
 */
package com.solvenor.logomaker.addwatermark.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

import uz.shift.colorpicker.LineColorPicker;

public class CrossWmEditorFragment_ViewBinding implements Unbinder {
  private CrossWmEditorFragment target;

  /**
   * Stored so unbind can remove the listener. tvCross and tvPlus also get a fragment field, while
   * the three image views are held only here.
   */
  private View tvCrossView;

  private View tvPlusView;

  private View imgPaletteView;

  private View imgColorPickerView;

  private View imgResetView;

  @UiThread
  public CrossWmEditorFragment_ViewBinding(final CrossWmEditorFragment target, View source) {
    this.target = target;

    View view;
    target.sbScale = Utils.findRequiredViewAsType(source, R.id.sbScale, "field 'sbScale'", SeekBar.class);
    target.sbRotate = Utils.findRequiredViewAsType(source, R.id.sbRotate, "field 'sbRotate'", SeekBar.class);
    // Field names differ from the layout ids here (seekbarTransparent binds to sbTransparent,
    // seekbarColor to sbColor), so a rename on either side must keep this pairing.
    target.sbTransparent = Utils.findRequiredViewAsType(source, R.id.seekbarTransparent, "field 'sbTransparent'", SeekBar.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.seekbarColor, "field 'sbColor'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tvCross, "field 'tvCross' and method 'onCrossClick'");
    target.tvCross = Utils.castView(view, R.id.tvCross, "field 'tvCross'", TextView.class);
    tvCrossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrossClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlus, "field 'tvPlus' and method 'onPlusClick'");
    target.tvPlus = Utils.castView(view, R.id.tvPlus, "field 'tvPlus'", TextView.class);
    tvPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClick();
      }
    });
    target.lineColorPicker = Utils.findRequiredViewAsType(source, R.id.lineColorPicker, "field 'lineColorPicker'", LineColorPicker.class);
    // The palette, picker and reset images are bound by method only. Note that the imgReset id
    // calls onImgColorResetClick.
    view = Utils.findRequiredView(source, R.id.imgPalette, "method 'onImgPaletteClick'");
    imgPaletteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgPaletteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgColorPicker, "method 'onImgColorPickerClick'");
    imgColorPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgColorPickerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgReset, "method 'onImgColorResetClick'");
    imgResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgColorResetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CrossWmEditorFragment target = this.target;
    // A null target means unbind already ran, and the exception stops a second pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbScale = null;
    target.sbRotate = null;
    target.sbTransparent = null;
    target.sbColor = null;
    target.tvCross = null;
    target.tvPlus = null;
    target.lineColorPicker = null;

    // Clearing each listener removes the anonymous listener's reference to the fragment from these
    // views.
    tvCrossView.setOnClickListener(null);
    tvCrossView = null;
    tvPlusView.setOnClickListener(null);
    tvPlusView = null;
    imgPaletteView.setOnClickListener(null);
    imgPaletteView = null;
    imgColorPickerView.setOnClickListener(null);
    imgColorPickerView = null;
    imgResetView.setOnClickListener(null);
    imgResetView = null;
  }
}
