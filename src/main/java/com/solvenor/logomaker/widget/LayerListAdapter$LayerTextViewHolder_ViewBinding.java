/*
 * Binds a LayerTextViewHolder's handle, lock icon and label when the holder calls
 * ButterKnife.bind, and sends debounced lock clicks to its onLockClick. Apart from the label being
 * a TextView, the wiring matches the sticker row, so both row kinds share the same lock behaviour.
 * unbind clears the three fields, then the listener, and throws if repeated.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class LayerListAdapter$LayerTextViewHolder_ViewBinding implements Unbinder {
  private LayerListAdapter.LayerTextViewHolder target;

  private View view7f0900ff;

  @UiThread
  public LayerListAdapter$LayerTextViewHolder_ViewBinding(final LayerListAdapter.LayerTextViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImageViewHandle = Utils.findRequiredViewAsType(source, R.id.imageViewHandle, "field 'mImageViewHandle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageViewLock, "field 'mImageViewLock' and method 'onLockClick'");
    // castView throws if imageViewLock is not an ImageView, so a layout mismatch surfaces at bind
    // time rather than at the first click.
    target.mImageViewLock = Utils.castView(view, R.id.imageViewLock, "field 'mImageViewLock'", ImageView.class);
    view7f0900ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Lock clicks reach the holder, which maps them to a sticker by adapter position.
        target.onLockClick();
      }
    });
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerListAdapter.LayerTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewHandle = null;
    target.mImageViewLock = null;
    target.mTextView = null;

    view7f0900ff.setOnClickListener(null);
    view7f0900ff = null;
  }
}
