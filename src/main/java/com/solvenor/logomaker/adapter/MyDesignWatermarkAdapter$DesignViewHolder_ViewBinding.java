/*
 * Assigns the design row's preview image and name text to the holder fields and clears them on
 * unbind. The required lookups throw while the holder is being built if the layout lacks either id
 * or holds a different view type.
 */
package com.solvenor.logomaker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class MyDesignWatermarkAdapter$DesignViewHolder_ViewBinding implements Unbinder {
  private MyDesignWatermarkAdapter.DesignViewHolder target;

  @UiThread
  public MyDesignWatermarkAdapter$DesignViewHolder_ViewBinding(
      MyDesignWatermarkAdapter.DesignViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDesignWatermarkAdapter.DesignViewHolder target = this.target;
    // Fails on a second unbind, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
  }
}
