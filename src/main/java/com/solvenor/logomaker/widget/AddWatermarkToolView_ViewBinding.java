/*
 * Wires the three tool items of AddWatermarkToolView to its fields and click handlers, and undoes
 * that wiring on unbind. The two-argument constructor looks up each view under source, casts it to
 * ItemToolView, stores it both in the target and in a private field, and installs a debouncing
 * listener that forwards to the matching handler. unbind later uses those private references to
 * detach the listeners.
 */
package com.solvenor.logomaker.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class AddWatermarkToolView_ViewBinding implements Unbinder {
  private AddWatermarkToolView target;

  private View itemFreeView;

  private View itemTextureView;

  private View itemCrossView;

  @UiThread
  public AddWatermarkToolView_ViewBinding(AddWatermarkToolView target) {
    // The view is its own root, so lookups search its own inflated children.
    this(target, target);
  }

  @UiThread
  public AddWatermarkToolView_ViewBinding(final AddWatermarkToolView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the quoted text names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.itemFree, "field 'itemFree' and method 'onItemFreeClick'");
    // Fails if the found view is not an ItemToolView.
    target.itemFree = Utils.castView(view, R.id.itemFree, "field 'itemFree'", ItemToolView.class);
    itemFreeView = view;
    // DebouncingOnClickListener drops further clicks on any debouncing listener until a runnable
    // posted after the first click runs, so one quick double tap cannot switch tools twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemFreeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemTexture, "field 'itemTexture' and method 'onItemTextureClick'");
    target.itemTexture = Utils.castView(view, R.id.itemTexture, "field 'itemTexture'", ItemToolView.class);
    itemTextureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemTextureClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemCross, "field 'itemCross' and method 'onItemCrossClick'");
    target.itemCross = Utils.castView(view, R.id.itemCross, "field 'itemCross'", ItemToolView.class);
    itemCrossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemCrossClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWatermarkToolView target = this.target;
    // A second call fails here because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFree = null;
    target.itemTexture = null;
    target.itemCross = null;

    // The anonymous listeners capture target, so removing them stops the item views from keeping
    // it reachable.
    itemFreeView.setOnClickListener(null);
    itemFreeView = null;
    itemTextureView.setOnClickListener(null);
    itemTextureView = null;
    itemCrossView.setOnClickListener(null);
    itemCrossView = null;
  }
}
