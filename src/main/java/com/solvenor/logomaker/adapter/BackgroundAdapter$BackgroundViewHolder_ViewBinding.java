/*
 * Looks up the background row's picture and lock icon and assigns them to the view holder, then
 * nulls both on unbind. A missing or wrongly typed view fails when the holder is built, not later
 * in onBindViewHolder.
 */
package com.solvenor.logomaker.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class BackgroundAdapter$BackgroundViewHolder_ViewBinding implements Unbinder {
  private BackgroundAdapter.BackgroundViewHolder target;

  @UiThread
  public BackgroundAdapter$BackgroundViewHolder_ViewBinding(BackgroundAdapter.BackgroundViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.mImgLock = Utils.findRequiredViewAsType(source, R.id.imgLock, "field 'mImgLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundAdapter.BackgroundViewHolder target = this.target;
    // Unbinding twice is an error, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.mImgLock = null;
  }
}
