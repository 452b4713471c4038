/*
 * Binds CreateFolderDialog's content view. It fills the title, name field and error-hint fields,
 * and routes the create and cancel buttons to onSubmitClick and onCancelClick. Only the
 * buttons are kept in private fields, because unbind needs them to remove the listeners; the three
 * text views are only nulled on the target.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class CreateFolderDialog_ViewBinding implements Unbinder {
  private CreateFolderDialog target;

  private View btnCreateView;

  private View btnCancelView;

  @UiThread
  public CreateFolderDialog_ViewBinding(CreateFolderDialog target, View source) {
    this.target = target;

    View view;
    // Looks up the view and casts it in one step, failing if the id is absent or the view has a
    // different type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.edtFolderName = Utils.findRequiredViewAsType(source, R.id.edtFolderName, "field 'edtFolderName'", EditText.class);
    target.tvInvalid = Utils.findRequiredViewAsType(source, R.id.tvInvalidName, "field 'tvInvalid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCreate, "method 'onSubmitClick'");
    btnCreateView = view;
    // Debouncing drops a rapid second tap, so a valid name is not submitted twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFolderDialog target = this.target;
    // A second call throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.edtFolderName = null;
    target.tvInvalid = null;

    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
