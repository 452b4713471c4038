/*
 * Connects a LayerListView to the views of its inflated layout by id, and routes taps on the layer
 * tag image to onLayerTagClick. The constructor fills every bound field and installs the click
 * listener. unbind reverses both, and it may run only once.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class LayerListView_ViewBinding implements Unbinder {
  private LayerListView target;

  private View imageViewLayerTagView;

  /**
   * Uses the view itself as the place in which to look up its children.
   */
  @UiThread
  public LayerListView_ViewBinding(LayerListView target) {
    this(target, target);
  }

  @UiThread
  public LayerListView_ViewBinding(final LayerListView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type, so a layout missing any of these views fails at bind time.
    target.mTvNoLayer = Utils.findRequiredViewAsType(source, R.id.tvNoLayer, "field 'mTvNoLayer'", TextView.class);
    target.mCheckboxLockAll = Utils.findRequiredViewAsType(source, R.id.checkboxLockAll, "field 'mCheckboxLockAll'", CheckBox.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageViewLayerTag, "field 'mImageViewLayerTag' and method 'onLayerTagClick'");
    target.mImageViewLayerTag = Utils.castView(view, R.id.imageViewLayerTag, "field 'mImageViewLayerTag'", ImageView.class);
    // Kept so that unbind can remove the click listener later.
    imageViewLayerTagView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous tap has been
    // handled, so a fast double tap toggles the list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayerTagClick();
      }
    });
    target.layout_layer_list = Utils.findRequiredViewAsType(source, R.id.layout_layer_list, "field 'layout_layer_list'", LinearLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
  }

  /**
   * Throws on a second call. target is cleared first so later calls see it is gone; then each
   * field is nulled and the click listener is detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    LayerListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoLayer = null;
    target.mCheckboxLockAll = null;
    target.mRecyclerView = null;
    target.mImageViewLayerTag = null;
    target.layout_layer_list = null;
    target.mRootView = null;

    imageViewLayerTagView.setOnClickListener(null);
    imageViewLayerTagView = null;
  }
}
