/*
 * Binds the art editor fragment's controls, filling sixteen view fields on ArtEditorFragment and
 * attaching eleven click handlers that forward to its methods. Seven clickable views are both
 * stored in the fragment and kept by the binding; four (duplicate, palette, color picker, reset)
 * are kept only by the binding, since the fragment has no field for them. The binding's own view
 * references exist so unbind() can detach every listener after the fragment's fields are nulled.
 */
package com.solvenor.logomaker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Holds the fragment and one reference per clickable view; all twelve fields are set by the
 * constructor and null after unbind().
 */
public class ArtEditorFragment_ViewBinding implements Unbinder {
    private ArtEditorFragment target;

    /**
     * Each View field here pairs with one listener set in the constructor and is the only handle
     * unbind() uses to clear it.
     */
    private View tvControlsView;
    private View tvColorOpacityView;
    private View tv3DEffectView;
    private View imgMoveLeftView;
    private View imgMoveUpView;
    private View imgMoveRightView;
    private View imgMoveDownView;
    private View btnDuplicateView;
    private View imgPaletteView;
    private View imgColorPickerView;
    private View imgResetView;

    /**
     * Only this two-argument form exists, so the caller must supply the root to search; an id
     * missing under it makes that required lookup throw, leaving earlier fields and listeners
     * already set.
     */
    @UiThread
    public ArtEditorFragment_ViewBinding(final ArtEditorFragment target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method so a missing-view error
        // identifies what needed it.
        view = Utils.findRequiredView(source, R.id.tvControls, "field 'tvControls' and method 'onTvControlClick'");
        target.tvControls = Utils.castView(view, R.id.tvControls, "field 'tvControls'", TextView.class);
        tvControlsView = view;
        // Each listener forwards a click to one no-argument fragment method, ignoring the clicked
        // view; it captures the final target parameter rather than reading this.target, which is
        // why the parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvControlClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvColorOpacity, "field 'tvColorOpacity' and method 'onTvColorClick'");
        target.tvColorOpacity = Utils.castView(view, R.id.tvColorOpacity, "field 'tvColorOpacity'", TextView.class);
        tvColorOpacityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvColorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv3DEffect, "field 'tv3DEffect' and method 'onTv3DEffectClick'");
        target.tv3DEffect = Utils.castView(view, R.id.tv3DEffect, "field 'tv3DEffect'", TextView.class);
        tv3DEffectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTv3DEffectClick();
            }
        });
        // Field names differ from ids here: imgMoveLeft binds to mBtnMoveLeft, and likewise for
        // Up, Right and Down, so renaming one side needs the other checked.
        view = Utils.findRequiredView(source, R.id.imgMoveLeft, "field 'mBtnMoveLeft' and method 'onImgMoveLeftClick'");
        target.mBtnMoveLeft = Utils.castView(view, R.id.imgMoveLeft, "field 'mBtnMoveLeft'", ImageView.class);
        imgMoveLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgMoveLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMoveUp, "field 'mBtnMoveUp' and method 'onImgMoveUpClick'");
        target.mBtnMoveUp = Utils.castView(view, R.id.imgMoveUp, "field 'mBtnMoveUp'", ImageView.class);
        imgMoveUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgMoveUpClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMoveRight, "field 'mBtnMoveRight' and method 'onImgMoveRightClick'");
        target.mBtnMoveRight = Utils.castView(view, R.id.imgMoveRight, "field 'mBtnMoveRight'", ImageView.class);
        imgMoveRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgMoveRightClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgMoveDown, "field 'mBtnMoveDown' and method 'onImgMoveDownClick'");
        target.mBtnMoveDown = Utils.castView(view, R.id.imgMoveDown, "field 'mBtnMoveDown'", ImageView.class);
        imgMoveDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgMoveDownClick();
            }
        });
        // These nine views get fields but no listeners, so the binding stores no reference for
        // them and unbind() only nulls the fragment fields.
        target.sbTransparent = Utils.findRequiredViewAsType(source, R.id.seekbarTransparent, "field 'sbTransparent'", SeekBar.class);
        target.sbColor = Utils.findRequiredViewAsType(source, R.id.seekbarColor, "field 'sbColor'", SeekBar.class);
        target.lineColorPicker = Utils.findRequiredViewAsType(source, R.id.lineColorPicker, "field 'lineColorPicker'", LineColorPicker.class);
        target.seekBarXRotation = Utils.findRequiredViewAsType(source, R.id.seekbarXRotation, "field 'seekBarXRotation'", SeekBar.class);
        target.seekBarYRotation = Utils.findRequiredViewAsType(source, R.id.seekbarYRotation, "field 'seekBarYRotation'", SeekBar.class);
        target.seekBarZRotation = Utils.findRequiredViewAsType(source, R.id.seekbarZRotation, "field 'seekBarZRotation'", SeekBar.class);
        target.tvXRotation = Utils.findRequiredViewAsType(source, R.id.tvXRotation, "field 'tvXRotation'", TextView.class);
        target.tvYRotation = Utils.findRequiredViewAsType(source, R.id.tvYRotation, "field 'tvYRotation'", TextView.class);
        target.tvZRotation = Utils.findRequiredViewAsType(source, R.id.tvZRotation, "field 'tvZRotation'", TextView.class);
        // From here on the views have handlers but no fragment field, so the description names
        // only the method and no cast is done.
        view = Utils.findRequiredView(source, R.id.btnDuplicate, "method 'onBtnDuplicateClick'");
        btnDuplicateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnDuplicateClick();
            }
        });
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
        // The id imgReset is routed to onImgColorResetClick().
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
        ArtEditorFragment target = this.target;
        // Rejects a second unbind(): the first call nulled target and the view references below,
        // so repeating the listener removal would hit null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields are cleared first; the listener removal that follows doesn't depend on
        // them because it uses the binding's own view references.
        target.tvControls = null;
        target.tvColorOpacity = null;
        target.tv3DEffect = null;
        target.mBtnMoveLeft = null;
        target.mBtnMoveUp = null;
        target.mBtnMoveRight = null;
        target.mBtnMoveDown = null;
        target.sbTransparent = null;
        target.sbColor = null;
        target.lineColorPicker = null;
        target.seekBarXRotation = null;
        target.seekBarYRotation = null;
        target.seekBarZRotation = null;
        target.tvXRotation = null;
        target.tvYRotation = null;
        target.tvZRotation = null;

        // Removing each listener drops the captured fragment from the view, and the paired
        // reference is then nulled so the binding holds no views; there are eleven pairs, one per
        // listener set in the constructor.
        tvControlsView.setOnClickListener(null);
        tvControlsView = null;
        tvColorOpacityView.setOnClickListener(null);
        tvColorOpacityView = null;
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
        btnDuplicateView.setOnClickListener(null);
        btnDuplicateView = null;
        imgPaletteView.setOnClickListener(null);
        imgPaletteView = null;
        imgColorPickerView.setOnClickListener(null);
        imgColorPickerView = null;
        imgResetView.setOnClickListener(null);
        imgResetView = null;
    }
}
