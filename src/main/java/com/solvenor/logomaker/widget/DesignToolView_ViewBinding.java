/*
 * Wires DesignToolView's five tool items (background, art, text, effect, image) to its fields and
 * click handlers. Each item is looked up under source, cast to ItemToolView, assigned on the
 * target, kept in a private field and given a debouncing click listener that calls the matching
 * handler. unbind reverses this: it nulls the target's item fields, removes the listeners and
 * clears the private references, and it can run only once.
 */
package com.solvenor.logomaker.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class DesignToolView_ViewBinding implements Unbinder {
  private DesignToolView target;

  private View itemBackgroundView;

  private View itemArtView;

  private View itemTextView;

  private View itemEffectView;

  private View itemImageView;

  @UiThread
  public DesignToolView_ViewBinding(DesignToolView target) {
    // The view is its own root, so lookups search its own inflated children.
    this(target, target);
  }

  @UiThread
  public DesignToolView_ViewBinding(final DesignToolView target, View source) {
    this.target = target;

    View view;
    // All five ids are required; a missing one throws, with this text naming the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.itemBackground, "field 'itemBackground' and method 'onItemBackgroundClick'");
    // Fails if the found view is not an ItemToolView.
    target.itemBackground = Utils.castView(view, R.id.itemBackground, "field 'itemBackground'", ItemToolView.class);
    itemBackgroundView = view;
    // Clicks are debounced across all debouncing listeners, so two tools tapped almost at once
    // yield only the first click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemBackgroundClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemArt, "field 'itemArt' and method 'onItemArtClick'");
    target.itemArt = Utils.castView(view, R.id.itemArt, "field 'itemArt'", ItemToolView.class);
    itemArtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemArtClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemText, "field 'itemText' and method 'onItemTextClick'");
    target.itemText = Utils.castView(view, R.id.itemText, "field 'itemText'", ItemToolView.class);
    itemTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemTextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemEffect, "field 'itemEffect' and method 'onItemEffectClick'");
    target.itemEffect = Utils.castView(view, R.id.itemEffect, "field 'itemEffect'", ItemToolView.class);
    itemEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemEffectClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemImage, "field 'itemImage' and method 'onItemImageClick'");
    target.itemImage = Utils.castView(view, R.id.itemImage, "field 'itemImage'", ItemToolView.class);
    itemImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemImageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignToolView target = this.target;
    // A second call fails because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, DesignToolView code that touches these fields would see null.
    target.itemBackground = null;
    target.itemArt = null;
    target.itemText = null;
    target.itemEffect = null;
    target.itemImage = null;

    // The listeners capture target, so removing them stops the item views from keeping it
    // reachable.
    itemBackgroundView.setOnClickListener(null);
    itemBackgroundView = null;
    itemArtView.setOnClickListener(null);
    itemArtView = null;
    itemTextView.setOnClickListener(null);
    itemTextView = null;
    itemEffectView.setOnClickListener(null);
    itemEffectView = null;
    itemImageView.setOnClickListener(null);
    itemImageView = null;
  }
}
