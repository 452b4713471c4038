/*
 * Connects a TextEditorFragment to its inflated layout. The constructor looks up each required
 * view under the given source view by resource id, stores typed references in the fragment's
 * fields, and installs click listeners that forward taps to the fragment's handler methods. Every
 * view that receives a listener is also kept in a field of this object, so that unbind can detach
 * the listener later. The constructor must finish before the fragment touches any bound field.
 * Unbind may succeed only once: it clears the fragment's fields and this object's references, and
 * any later call throws.
 */
package com.solvenor.logomaker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Holds the fragment and every view that got a click listener. Through the Unbinder contract, the
 * owner gets a single unbind call that undoes all of the constructor's work.
 */
public class TextEditorFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Unbind uses a null value here to detect that it has
   * already run.
   */
  private TextEditorFragment target;

  /**
   * Each of these 22 fields keeps a view that received a listener, so unbind can remove it. The
   * first ten refer to the same objects as the fragment's fields tvControls through mBtnMoveDown.
   */
  private View tvControlsView;
  private View tvFontsView;
  private View tvColorsView;
  private View tvShadowView;
  private View tvBGView;
  private View tv3DEffectView;
  private View imgMoveLeftView;
  private View imgMoveUpView;
  private View imgMoveRightView;
  private View imgMoveDownView;
  /**
   * From here down, the views have no matching fragment field, so these fields are the only handle
   * unbind has on them.
   */
  private View btnAlignLeftView;
  private View btnAlignRightView;
  private View btnAlignCenterView;
  private View btnDuplicateView;
  private View btnEditView;
  private View imgTextColorPickerView;
  private View imgTextPaletteView;
  private View imgTextShadowColorPickerView;
  private View imgTextShadowColorPaletteView;
  private View imgTextBGColorPaletteView;
  private View imgTextBGColorPickerView;
  private View imgRemoveTextureView;

  /**
   * The constructor reads and mutates views, so it is marked for the main thread.
   */
  @UiThread
  public TextEditorFragment_ViewBinding(final TextEditorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, so a layout missing any of these
    // ids fails at bind time rather than at first use. The description string is used only in that
    // error message.
    view = Utils.findRequiredView(source, R.id.tvControls, "field 'tvControls' and method 'onTvControlClick'");
    // castView checks the found view against TextView and throws a similar message if the layout
    // uses a widget class that is not a TextView.
    target.tvControls = Utils.castView(view, R.id.tvControls, "field 'tvControls'", TextView.class);
    tvControlsView = view;
    // DebouncingOnClickListener keeps its enabled flag shared across all instances and re-enables
    // it on a later main-thread post. Two quick taps, even on two different controls here,
    // therefore reach only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final constructor parameter, not this.target. It
        // would keep calling the fragment after unbind nulls the field, which is why unbind
        // removes every listener.
        target.onTvControlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFonts, "field 'tvFonts' and method 'onTvFontsClick'");
    target.tvFonts = Utils.castView(view, R.id.tvFonts, "field 'tvFonts'", TextView.class);
    tvFontsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvFontsClick();
      }
    });
    // Id tvColors fills the fragment field tvColor. The error text names the field, so a failure
    // here mentions tvColor, not tvColors.
    view = Utils.findRequiredView(source, R.id.tvColors, "field 'tvColor' and method 'onTvColorClick'");
    target.tvColor = Utils.castView(view, R.id.tvColors, "field 'tvColor'", TextView.class);
    tvColorsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvColorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShadow, "field 'tvShadow' and method 'onTvShadowClick'");
    target.tvShadow = Utils.castView(view, R.id.tvShadow, "field 'tvShadow'", TextView.class);
    tvShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvShadowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBG, "field 'tvBG' and method 'onTvBGClick'");
    target.tvBG = Utils.castView(view, R.id.tvBG, "field 'tvBG'", TextView.class);
    tvBGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvBGClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3DEffect, "field 'tv3DEffect' and method 'onTv3DClick'");
    target.tv3DEffect = Utils.castView(view, R.id.tv3DEffect, "field 'tv3DEffect'", TextView.class);
    tv3DEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTv3DClick();
      }
    });
    // The four move controls are cast to ImageView, so the layout must declare them as ImageView
    // or a subclass.
    view = Utils.findRequiredView(source, R.id.imgMoveLeft, "field 'mBtnMoveLeft' and method 'onImgMoveLeftClick'");
    target.mBtnMoveLeft = Utils.castView(view, R.id.imgMoveLeft, "field 'mBtnMoveLeft'", ImageView.class);
    imgMoveLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgMoveLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMoveUp, "field 'mBtnMoveUp' and method 'onImgMoveUpClick'");
    target.mBtnMoveUp = Utils.castView(view, R.id.imgMoveUp, "field 'mBtnMoveUp'", ImageView.class);
    imgMoveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgMoveUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMoveRight, "field 'mBtnMoveRight' and method 'onImgMoveRightClick'");
    target.mBtnMoveRight = Utils.castView(view, R.id.imgMoveRight, "field 'mBtnMoveRight'", ImageView.class);
    imgMoveRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgMoveRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMoveDown, "field 'mBtnMoveDown' and method 'onImgMoveDownClick'");
    target.mBtnMoveDown = Utils.castView(view, R.id.imgMoveDown, "field 'mBtnMoveDown'", ImageView.class);
    imgMoveDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgMoveDownClick();
      }
    });
    // These fourteen views get a typed reference but no listener. findRequiredViewAsType combines
    // lookup and cast, and unbind only has to null the fragment fields for them.
    target.recyclerFont = Utils.findRequiredViewAsType(source, R.id.recyclerFonts, "field 'recyclerFont'", RecyclerView.class);
    target.sbTextTransparent = Utils.findRequiredViewAsType(source, R.id.sbTextTransparent, "field 'sbTextTransparent'", SeekBar.class);
    target.textLineColorPicker = Utils.findRequiredViewAsType(source, R.id.textColorlinePicker, "field 'textLineColorPicker'", LineColorPicker.class);
    target.sbShadowLevel = Utils.findRequiredViewAsType(source, R.id.sbShadowLevel, "field 'sbShadowLevel'", SeekBar.class);
    target.textShadowLineColorPicker = Utils.findRequiredViewAsType(source, R.id.lineTextShadowLinePicker, "field 'textShadowLineColorPicker'", LineColorPicker.class);
    target.textBGLineColorPicker = Utils.findRequiredViewAsType(source, R.id.lineTextBGLinePicker, "field 'textBGLineColorPicker'", LineColorPicker.class);
    target.sbTextBGTransparent = Utils.findRequiredViewAsType(source, R.id.sbBGTransparent, "field 'sbTextBGTransparent'", SeekBar.class);
    target.mRecyclerViewTextBGTexture = Utils.findRequiredViewAsType(source, R.id.recyclerTexture, "field 'mRecyclerViewTextBGTexture'", RecyclerView.class);
    target.seekBarXRotation = Utils.findRequiredViewAsType(source, R.id.seekbarXRotation, "field 'seekBarXRotation'", SeekBar.class);
    target.seekBarYRotation = Utils.findRequiredViewAsType(source, R.id.seekbarYRotation, "field 'seekBarYRotation'", SeekBar.class);
    target.seekBarZRotation = Utils.findRequiredViewAsType(source, R.id.seekbarZRotation, "field 'seekBarZRotation'", SeekBar.class);
    target.tvXRotation = Utils.findRequiredViewAsType(source, R.id.tvXRotation, "field 'tvXRotation'", TextView.class);
    target.tvYRotation = Utils.findRequiredViewAsType(source, R.id.tvYRotation, "field 'tvYRotation'", TextView.class);
    target.tvZRotation = Utils.findRequiredViewAsType(source, R.id.tvZRotation, "field 'tvZRotation'", TextView.class);
    // These views get only a listener. The fragment has no field for them, so the reference saved
    // here is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.btnAlignLeft, "method 'onBtnAlignLeftClick'");
    btnAlignLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnAlignLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAlignRight, "method 'onBtnAlignRightClick'");
    btnAlignRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnAlignRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAlignCenter, "method 'onBtnAlignCenterClick'");
    btnAlignCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnAlignCenterClick();
      }
    });
    // The handler name onBtnDupplicateClick must match the fragment method exactly. Renaming
    // either side alone stops this class from compiling.
    view = Utils.findRequiredView(source, R.id.btnDuplicate, "method 'onBtnDupplicateClick'");
    btnDuplicateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDupplicateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onBtnTextEditClick'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnTextEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTextColorPicker, "method 'onImgTextColorPickerClick'");
    imgTextColorPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgTextColorPickerClick();
      }
    });
    // The handler onImgTextPalette has no Click suffix, unlike the others. The call must stay in
    // step with the fragment's actual method name.
    view = Utils.findRequiredView(source, R.id.imgTextPalette, "method 'onImgTextPalette'");
    imgTextPaletteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgTextPalette();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTextShadowColorPicker, "method 'onImgTextShadowColorPickerClick'");
    imgTextShadowColorPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgTextShadowColorPickerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTextShadowColorPalette, "method 'onImgShadowClPaletteClick'");
    imgTextShadowColorPaletteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgShadowClPaletteClick();
      }
    });
    // The background palette handler is spelled onImgTextBGColorPalleteClick. As with every
    // handler here, this line depends on that exact name existing on the fragment.
    view = Utils.findRequiredView(source, R.id.imgTextBGColorPalette, "method 'onImgTextBGColorPalleteClick'");
    imgTextBGColorPaletteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgTextBGColorPalleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTextBGColorPicker, "method 'onImgTextBGColorPickerClick'");
    imgTextBGColorPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgTextBGColorPickerClick();
      }
    });
    // The remove-texture button is the last listener installed. If a new control is added, its
    // field, its lookup here and its cleanup in unbind must all be added together.
    view = Utils.findRequiredView(source, R.id.imgRemoveTexture, "method 'onImgTextBGRemoveTextureClick'");
    imgRemoveTextureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgTextBGRemoveTextureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be nulled at once while the fragment's
    // fields are still reachable below.
    TextEditorFragment target = this.target;
    // Because this.target is already null after a first call, any repeated call lands here and
    // throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases its hold on the view hierarchy while the fragment
    // object lives on. Fragment code that reads these fields afterwards sees null.
    target.tvControls = null;
    target.tvFonts = null;
    target.tvColor = null;
    target.tvShadow = null;
    target.tvBG = null;
    target.tv3DEffect = null;
    target.mBtnMoveLeft = null;
    target.mBtnMoveUp = null;
    target.mBtnMoveRight = null;
    target.mBtnMoveDown = null;
    target.recyclerFont = null;
    target.sbTextTransparent = null;
    target.textLineColorPicker = null;
    target.sbShadowLevel = null;
    target.textShadowLineColorPicker = null;
    target.textBGLineColorPicker = null;
    target.sbTextBGTransparent = null;
    target.mRecyclerViewTextBGTexture = null;
    target.seekBarXRotation = null;
    target.seekBarYRotation = null;
    target.seekBarZRotation = null;
    target.tvXRotation = null;
    target.tvYRotation = null;
    target.tvZRotation = null;

    // Each listener is removed before its reference is dropped, because the listener holds the
    // fragment and the view may outlive this binding. These fields are all non-null after a
    // completed constructor, so none of the calls can meet a null view on the first unbind.
    tvControlsView.setOnClickListener(null);
    tvControlsView = null;
    tvFontsView.setOnClickListener(null);
    tvFontsView = null;
    tvColorsView.setOnClickListener(null);
    tvColorsView = null;
    tvShadowView.setOnClickListener(null);
    tvShadowView = null;
    tvBGView.setOnClickListener(null);
    tvBGView = null;
    tv3DEffectView.setOnClickListener(null);
    tv3DEffectView = null;
    imgMoveLeftView.setOnClickListener(null);
    imgMoveLeftView = null;
    imgMoveUpView.setOnClickListener(null);
    imgMoveUpView = null;
    imgMoveRightView.setOnClickListener(null);
    imgMoveRightView = null;
    imgMoveDownView.setOnClickListener(null);
    imgMoveDownView = null;
    // The remaining views are reachable only through this object, so detaching their listeners
    // here is the sole place it can happen.
    btnAlignLeftView.setOnClickListener(null);
    btnAlignLeftView = null;
    btnAlignRightView.setOnClickListener(null);
    btnAlignRightView = null;
    btnAlignCenterView.setOnClickListener(null);
    btnAlignCenterView = null;
    btnDuplicateView.setOnClickListener(null);
    btnDuplicateView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    imgTextColorPickerView.setOnClickListener(null);
    imgTextColorPickerView = null;
    imgTextPaletteView.setOnClickListener(null);
    imgTextPaletteView = null;
    imgTextShadowColorPickerView.setOnClickListener(null);
    imgTextShadowColorPickerView = null;
    imgTextShadowColorPaletteView.setOnClickListener(null);
    imgTextShadowColorPaletteView = null;
    imgTextBGColorPaletteView.setOnClickListener(null);
    imgTextBGColorPaletteView = null;
    imgTextBGColorPickerView.setOnClickListener(null);
    imgTextBGColorPickerView = null;
    // This is the last of the 22 listener fields. Every reference set in the constructor is
    // cleared by this point, leaving this object holding no views and no fragment.
    imgRemoveTextureView.setOnClickListener(null);
    imgRemoveTextureView = null;
  }
}
