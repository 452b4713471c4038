/*
 * Connects the open and delete views in DesignFileActionDialogBuilder's content to its
 * onTvOpenClick and onTvDeleteClick handlers. No fields of the target are assigned. Only the two
 * clicked views are kept here, so that unbind can remove their listeners.
 */
package com.solvenor.logomaker.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class DesignFileActionDialogBuilder_ViewBinding implements Unbinder {
  private DesignFileActionDialogBuilder target;

  private View tvOpenView;

  private View tvDeleteView;

  @UiThread
  public DesignFileActionDialogBuilder_ViewBinding(DesignFileActionDialogBuilder target,
      View source) {
    this.target = target;

    View view;
    // Throws if tvOpen is not found under source; the quoted text names the handler in the error.
    view = Utils.findRequiredView(source, R.id.tvOpen, "method 'onTvOpenClick'");
    tvOpenView = view;
    // The debouncing listener ignores a quick repeat tap, so open or delete runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvOpenClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onTvDeleteClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDeleteClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The first call clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
