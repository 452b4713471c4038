/*
 * Fills MainMenuButton's three view fields by id from its inflated layout, and clears them again
 * on unbind. No listeners are attached, so unbind only drops the references.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class MainMenuButton_ViewBinding implements Unbinder {
  private MainMenuButton target;

  /**
   * Uses the button itself as the source in which its child views are searched.
   */
  @UiThread
  public MainMenuButton_ViewBinding(MainMenuButton target) {
    this(target, target);
  }

  @UiThread
  public MainMenuButton_ViewBinding(MainMenuButton target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", ConstraintLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
  }

  /**
   * Throws IllegalStateException on a second call, because target is cleared before the fields are
   * nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainMenuButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_root = null;
    target.mImageView = null;
    target.mTextView = null;
  }
}
