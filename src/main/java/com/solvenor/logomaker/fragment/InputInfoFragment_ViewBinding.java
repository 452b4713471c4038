/*
 * Connects InputInfoFragment to its layout. The industry spinner and the name and slogan fields
 * are found by id and cast to their types. The root LinearLayout is stored in its field and also
 * gets a debounced click listener that calls onRootClick. unbind may run once; it nulls the four
 * fields and removes the root listener.
 */
package com.solvenor.logomaker.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class InputInfoFragment_ViewBinding implements Unbinder {
  private InputInfoFragment target;

  private View rootView;

  @UiThread
  public InputInfoFragment_ViewBinding(final InputInfoFragment fragment, View source) {
    target = fragment;

    View view;
    fragment.mSpinnerIndustry = Utils.findRequiredViewAsType(source, R.id.spinner_industry, "field 'mSpinnerIndustry'", Spinner.class);
    fragment.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    fragment.edtSlogan = Utils.findRequiredViewAsType(source, R.id.edt_slogan, "field 'edtSlogan'", EditText.class);
    // The root layout serves as both a field and a click target, so it is found once, cast, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.layout_root, "field 'layout_root' and method 'onRootClick'");
    fragment.layout_root = Utils.castView(view, R.id.layout_root, "field 'layout_root'", LinearLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onRootClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call hits the check above and throws.
    this.target = null;

    target.mSpinnerIndustry = null;
    target.edtName = null;
    target.edtSlogan = null;
    target.layout_root = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
