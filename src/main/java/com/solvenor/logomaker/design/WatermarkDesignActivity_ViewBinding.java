/*
 * Binds the watermark design screen's views into a WatermarkDesignActivity and wires one click, so
 * the grid toggle image forwards debounced clicks to onImageShowGridClick(). The constructor
 * assigns nine fields; unbind() nulls them, then detaches the click listener through a view
 * reference the binding keeps itself. Calls must go construct, then unbind exactly once.
 */
package com.solvenor.logomaker.design;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.widget.DesignToolView;
import com.solvenor.logomaker.widget.LayerListView;
import com.xiaopo.flying.sticker.StickerView;

public class WatermarkDesignActivity_ViewBinding implements Unbinder {
    private WatermarkDesignActivity target;

    /**
     * Kept so unbind() can still reach the clicked view after target.mImageShowGrid has been set
     * to null.
     */
    private View imageShowGridView;

    @UiThread
    public WatermarkDesignActivity_ViewBinding(WatermarkDesignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WatermarkDesignActivity_ViewBinding(final WatermarkDesignActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mDesignToolView = Utils.findRequiredViewAsType(source, R.id.designToolView, "field 'mDesignToolView'", DesignToolView.class);
        target.frame_tool_expand = Utils.findRequiredViewAsType(source, R.id.frame_tools_expand, "field 'frame_tool_expand'", FrameLayout.class);
        target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", ConstraintLayout.class);
        target.layout_transparent = Utils.findRequiredViewAsType(source, R.id.layout_transparent, "field 'layout_transparent'", LinearLayout.class);
        target.mStickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'mStickerView'", StickerView.class);
        target.layout_designer = Utils.findRequiredViewAsType(source, R.id.layout_designer, "field 'layout_designer'", ConstraintLayout.class);
        // Fetched as a plain View first so the same object can both be cast into the field and
        // receive the listener; the description names the field and the method for the
        // missing-view error.
        view = Utils.findRequiredView(source, R.id.imageShowGrid, "field 'mImageShowGrid' and method 'onImageShowGridClick'");
        target.mImageShowGrid = Utils.castView(view, R.id.imageShowGrid, "field 'mImageShowGrid'", ImageView.class);
        imageShowGridView = view;
        // The listener captures target, so the view holds a reference to the activity until
        // unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageShowGridClick();
            }
        });
        target.mLayerListView = Utils.findRequiredViewAsType(source, R.id.layerListView, "field 'mLayerListView'", LayerListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WatermarkDesignActivity target = this.target;
        // target is cleared before the fields, so a repeat call fails here instead of nulling them
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mDesignToolView = null;
        target.frame_tool_expand = null;
        target.layout_bottom = null;
        target.layout_transparent = null;
        target.mStickerView = null;
        target.layout_designer = null;
        target.mImageShowGrid = null;
        target.mLayerListView = null;

        // Must use the stored view, since target.mImageShowGrid was already nulled above; dropping
        // the listener releases the captured activity.
        imageShowGridView.setOnClickListener(null);
        imageShowGridView = null;
    }
}
