/*
 * Fills an ItemToolView's text, image and root layout fields from views found by id, with no click
 * wiring; unbind nulls them and can run only once.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class ItemToolView_ViewBinding implements Unbinder {
  private ItemToolView target;

  @UiThread
  public ItemToolView_ViewBinding(ItemToolView target) {
    // Passing the target as the source makes the lookups search inside the ItemToolView itself,
    // which therefore has to be a View.
    this(target, target);
  }

  @UiThread
  public ItemToolView_ViewBinding(ItemToolView target, View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemToolView target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv = null;
    target.mImg = null;
    target.mRootView = null;
  }
}
