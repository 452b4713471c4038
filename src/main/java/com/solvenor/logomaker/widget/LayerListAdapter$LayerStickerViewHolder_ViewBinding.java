/*
 * Used when LayerStickerViewHolder calls ButterKnife.bind: fills the row's handle, lock and
 * picture image fields, and routes debounced clicks on the lock icon to the holder's onLockClick.
 * The lock view is stored both on the holder and here, so unbind can drop the listener after
 * nulling the holder's fields.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class LayerListAdapter$LayerStickerViewHolder_ViewBinding implements Unbinder {
  private LayerListAdapter.LayerStickerViewHolder target;

  private View view7f0900ff;

  @UiThread
  public LayerListAdapter$LayerStickerViewHolder_ViewBinding(final LayerListAdapter.LayerStickerViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImageViewHandle = Utils.findRequiredViewAsType(source, R.id.imageViewHandle, "field 'mImageViewHandle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageViewLock, "field 'mImageViewLock' and method 'onLockClick'");
    // The lock view found for the click is also cast and stored as the holder's field, so it is
    // looked up only once.
    target.mImageViewLock = Utils.castView(view, R.id.imageViewLock, "field 'mImageViewLock'", ImageView.class);
    view7f0900ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on; onLockClick reads the row position itself.
        target.onLockClick();
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerListAdapter.LayerStickerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewHandle = null;
    target.mImageViewLock = null;
    target.mImageView = null;

    view7f0900ff.setOnClickListener(null);
    view7f0900ff = null;
  }
}
