/*
 * Connects an ExitConfirmDialog to its inflated views through ButterKnife. The constructor fills
 * the dialog's two text fields and routes the two button clicks to its onYesClick and onNoClick
 * methods; unbind undoes all of it. The binding keeps the button views so it can detach their
 * listeners later, and unbind may run only once.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class ExitConfirmDialog_ViewBinding implements Unbinder {
  private ExitConfirmDialog target;

  private View view7f090079;

  private View view7f090078;

  @UiThread
  public ExitConfirmDialog_ViewBinding(final ExitConfirmDialog target, View source) {
    this.target = target;

    View view;
    // The message field is filled from the view with id edtFolderName. Each lookup throws if the
    // view is missing or is of another type.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.edtFolderName, "field 'mTvMessage'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCreate, "method 'onYesClick'");
    // Kept only so unbind can remove this listener.
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onNoClick'");
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitConfirmDialog target = this.target;
    // Nulling target before anything else means any second call fails at this check instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;
    target.mTvTitle = null;

    view7f090079.setOnClickListener(null);
    view7f090079 = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;
  }
}
