/*
 * Binds three views of an ImageColorPickerActivity layout, two ImageViews and a LinearLayout, into
 * the activity's fields; unbind() nulls the same fields and may run only once.
 */
package com.solvenor.logomaker.design;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class ImageColorPickerActivity_ViewBinding implements Unbinder {
    private ImageColorPickerActivity target;

    @UiThread
    public ImageColorPickerActivity_ViewBinding(ImageColorPickerActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set or
        // the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageColorPickerActivity_ViewBinding(ImageColorPickerActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.layout_color_picker = Utils.findRequiredViewAsType(source, R.id.layout_color_picker, "field 'layout_color_picker'", LinearLayout.class);
        target.imgTransparentGrid = Utils.findRequiredViewAsType(source, R.id.imgTransparentGrid, "field 'imgTransparentGrid'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageColorPickerActivity target = this.target;
        // target doubles as the bound flag: after the first unbind() it is null, so a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.layout_color_picker = null;
        target.imgTransparentGrid = null;
    }
}
