/*
 * Wires views from a layout into the fields of a LogoDetailsActivity and attaches click handlers
 * to its share and more-apps buttons. The constructor looks up each required view by id, casts it
 * and stores it on the target. It keeps the two button views so that unbind can later detach their
 * listeners and clear every reference. Binding runs on the UI thread, and unbind may be called
 * only once.
 */
package com.solvenor.logomaker.mydesign;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class LogoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the guard against a second call.
   */
  private LogoDetailsActivity target;

  /**
   * Kept only so that unbind can remove the click listener installed on it.
   */
  private View btnShareView;

  private View btnMoreAppView;

  @UiThread
  public LogoDetailsActivity_ViewBinding(LogoDetailsActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoDetailsActivity_ViewBinding(final LogoDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mImagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'mImagePreview'", ImageView.class);
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'mBtnShare' and method 'onBtnShareClick'");
    target.mBtnShare = Utils.castView(view, R.id.btnShare, "field 'mBtnShare'", Button.class);
    btnShareView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so rapid taps do not
    // trigger several shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMoreApp, "field 'mBtnMoreApp' and method 'onBtnMoreAppClick'");
    target.mBtnMoreApp = Utils.castView(view, R.id.btnMoreApp, "field 'mBtnMoreApp'", Button.class);
    btnMoreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnMoreAppClick();
      }
    });
    target.mImageTransparentGrid = Utils.findRequiredViewAsType(source, R.id.imageTransparentGrid, "field 'mImageTransparentGrid'", ImageView.class);
    target.mFlFeedback = Utils.findRequiredViewAsType(source, R.id.flFeedback, "field 'mFlFeedback'", FrameLayout.class);
    target.tvRateQuestion = Utils.findRequiredViewAsType(source, R.id.tvRateQuestion, "field 'tvRateQuestion'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleOtherApps, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoDetailsActivity target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagePreview = null;
    target.mBtnShare = null;
    target.mBtnMoreApp = null;
    target.mImageTransparentGrid = null;
    target.mFlFeedback = null;
    target.tvRateQuestion = null;
    target.mRecyclerView = null;

    // Removing the listeners releases the anonymous handlers, which hold a reference to the target
    // activity.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnMoreAppView.setOnClickListener(null);
    btnMoreAppView = null;
  }
}
