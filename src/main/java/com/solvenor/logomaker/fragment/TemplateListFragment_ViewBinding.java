/*
 * Wires a template list fragment's views and click handler: the constructor finds the recycler
 * view, two layouts and the edit-and-save view in the source view, and unbind clears those fields
 * and detaches the listener.
 */
package com.solvenor.logomaker.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.widget.CustomConstraintLayout;

public class TemplateListFragment_ViewBinding implements Unbinder {
  private TemplateListFragment target;

  private View tvEditAndSaveView;

  @UiThread
  public TemplateListFragment_ViewBinding(final TemplateListFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookup throws if the id is absent, and the quoted string names the field
    // in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layout_action = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layout_action'", CustomConstraintLayout.class);
    target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvEditAndSave, "method 'onEditAndSaveClick'");
    tvEditAndSaveView = view;
    // The debouncing listener drops a click that comes right after another, so rapid taps trigger
    // onEditAndSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditAndSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateListFragment target = this.target;
    // Because target is nulled first, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.layout_action = null;
    target.layout_root = null;

    tvEditAndSaveView.setOnClickListener(null);
    tvEditAndSaveView = null;
  }
}
