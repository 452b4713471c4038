/*
 * Connects the two buttons of the test billing screen to their handlers through debouncing click
 * listeners. It keeps each button so that unbind can detach that button's listener. The
 * one-argument constructor searches the window's decor view. Unbind drops the activity reference
 * first and then clears both listeners.
 */
package com.solvenor.logomaker;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestBillingActivity_ViewBinding implements Unbinder {
  private TestBillingActivity target;

  /**
   * Held only so that unbind can remove the listener, since the activity has no field for this
   * button.
   */
  private View purchasePeriodView;

  private View resetView;

  @UiThread
  public TestBillingActivity_ViewBinding(TestBillingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestBillingActivity_ViewBinding(final TestBillingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnPurchasePeriod, "method 'onPurchasePeriod'");
    purchasePeriodView = view;
    // The debouncing listener suppresses a rapid second click, so a double tap does not start two
    // purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchasePeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReset, "method 'onReset'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Stops a second unbind, where the button fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    purchasePeriodView.setOnClickListener(null);
    purchasePeriodView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
