/*
 * Binds BannerFragment's image and text fields to views found by id under the given root, and
 * unbind sets them back to null.
 */
package com.solvenor.logomaker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class BannerFragment_ViewBinding implements Unbinder {
  private BannerFragment target;

  @UiThread
  public BannerFragment_ViewBinding(BannerFragment target, View source) {
    this.target = target;

    // Throws if source has no view with either id or the view has a different type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerFragment target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
  }
}
