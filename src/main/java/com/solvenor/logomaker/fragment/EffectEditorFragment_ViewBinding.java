/*
 * Connects EffectEditorFragment to its inflated layout. The RecyclerView and SeekBar fields are
 * filled by id, and binding fails if either is missing or has the wrong type. Debounced clicks on
 * the cancel image are routed to onImageCancelClick. unbind may run once; it nulls both fields and
 * removes the cancel listener.
 */
package com.solvenor.logomaker.fragment;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class EffectEditorFragment_ViewBinding implements Unbinder {
  private EffectEditorFragment target;

  private View cancelView;

  @UiThread
  public EffectEditorFragment_ViewBinding(final EffectEditorFragment fragment, View source) {
    target = fragment;

    View view;
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    fragment.mSeekbarTransparent = Utils.findRequiredViewAsType(source, R.id.seekBarTransparent, "field 'mSeekbarTransparent'", SeekBar.class);
    // The cancel image has no field in the fragment, so this view is kept only to detach its
    // listener later.
    view = Utils.findRequiredView(source, R.id.imageCancel, "method 'onImageCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onImageCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectEditorFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSeekbarTransparent = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
