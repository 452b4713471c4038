/*
 * Binds PurchaseDialog's fields to views found by id inside a given view, and routes taps on the
 * four buttons to the dialog's handlers. The only constructor takes an explicit source view,
 * because the dialog is not itself a view; inflateView passes in the inflated dialog layout.
 * unbind undoes every field and listener, and it can run only once.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class PurchaseDialog_ViewBinding implements Unbinder {
  private PurchaseDialog target;

  private View btnMonthlyView;

  private View btnYearlyView;

  private View btnOneTimeView;

  private View btnNoThanksView;

  /**
   * Any missing or mistyped id throws an exception that names the field or method it was needed
   * for.
   */
  @UiThread
  public PurchaseDialog_ViewBinding(final PurchaseDialog target, View source) {
    this.target = target;

    View view;
    target.tvPrenium = Utils.findRequiredViewAsType(source, R.id.tvPrenium, "field 'tvPrenium'", TextView.class);
    target.tvEverything = Utils.findRequiredViewAsType(source, R.id.tvEverything, "field 'tvEverything'", TextView.class);
    target.mRowPack1 = Utils.findRequiredViewAsType(source, R.id.row_pack_1, "field 'mRowPack1'", TableRow.class);
    // For views that are both a field and a click target, findRequiredView fetches the view once,
    // castView checks its type, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnMonthly, "field 'btnMonthly' and method 'onMonthlyClick'");
    target.btnMonthly = Utils.castView(view, R.id.btnMonthly, "field 'btnMonthly'", Button.class);
    btnMonthlyView = view;
    // Debouncing drops a repeat tap that arrives before the previous tap has been handled, so a
    // fast double tap notifies the listener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthlyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnYearly, "field 'btnYearly' and method 'onYearlyClick'");
    target.btnYearly = Utils.castView(view, R.id.btnYearly, "field 'btnYearly'", Button.class);
    btnYearlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearlyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOneTime, "field 'btnOneTime' and method 'onOneTimeClick'");
    target.btnOneTime = Utils.castView(view, R.id.btnOneTime, "field 'btnOneTime'", Button.class);
    btnOneTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneTimeClick();
      }
    });
    // The no-thanks button has a click handler but no field, so it is looked up only as a plain
    // View.
    view = Utils.findRequiredView(source, R.id.btn_no_thanks, "method 'onNoThanksClick'");
    btnNoThanksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoThanksClick();
      }
    });
  }

  /**
   * Throws IllegalStateException if called twice. target is cleared first, then the six fields are
   * nulled, and then all four stored views lose their click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    PurchaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrenium = null;
    target.tvEverything = null;
    target.mRowPack1 = null;
    target.btnMonthly = null;
    target.btnYearly = null;
    target.btnOneTime = null;

    btnMonthlyView.setOnClickListener(null);
    btnMonthlyView = null;
    btnYearlyView.setOnClickListener(null);
    btnYearlyView = null;
    btnOneTimeView.setOnClickListener(null);
    btnOneTimeView = null;
    btnNoThanksView.setOnClickListener(null);
    btnNoThanksView = null;
  }
}
