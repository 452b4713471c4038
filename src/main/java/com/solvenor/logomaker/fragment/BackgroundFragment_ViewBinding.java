/*
 * Connects a BackgroundFragment to the views in its inflated layout: the constructor looks up four
 * widgets by id and writes them into the fragment's fields, then sets click listeners on five more
 * views so that each click calls the matching fragment method. References to those five views are
 * kept here so that unbind can remove their listeners. unbind clears everything and can run only
 * once per binding; a second call throws.
 */
package com.solvenor.logomaker.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class BackgroundFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private BackgroundFragment target;

  private View viewTvBackground;

  private View viewTvTexture;

  private View viewTvImage;

  private View viewTvGradient;

  private View viewTvColor;

  @UiThread
  public BackgroundFragment_ViewBinding(final BackgroundFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no view with the id or the view is not of the
    // given type, and the message names the field.
    target.mSeekbarAlpha = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbarAlpha'", SeekBar.class);
    target.rvShape = Utils.findRequiredViewAsType(source, R.id.rvShape, "field 'rvShape'", RecyclerView.class);
    target.layout_texture_scale = Utils.findRequiredViewAsType(source, R.id.layout_texture_scale, "field 'layout_texture_scale'", LinearLayout.class);
    target.mSeekBarTextureScale = Utils.findRequiredViewAsType(source, R.id.seekbarTextureScale, "field 'mSeekBarTextureScale'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tvBackground, "method 'onTvBackgroundClick'");
    viewTvBackground = view;
    // The debouncing listener drops further clicks on any debounced view until the main looper
    // runs the re-enable it posts, so a quick double tap calls onTvBackgroundClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBackgroundClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTexture, "method 'onTvTextureClick'");
    viewTvTexture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvTextureClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvImage, "method 'oTvImageClick'");
    viewTvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oTvImageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGradient, "method 'onTvGradientClick'");
    viewTvGradient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvGradientClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvColor, "method 'onTvColorClick'");
    viewTvColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvColorClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundFragment target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekbarAlpha = null;
    target.rvShape = null;
    target.layout_texture_scale = null;
    target.mSeekBarTextureScale = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // anonymous listener, which captures the fragment.
    viewTvBackground.setOnClickListener(null);
    viewTvBackground = null;
    viewTvTexture.setOnClickListener(null);
    viewTvTexture = null;
    viewTvImage.setOnClickListener(null);
    viewTvImage = null;
    viewTvGradient.setOnClickListener(null);
    viewTvGradient = null;
    viewTvColor.setOnClickListener(null);
    viewTvColor = null;
  }
}
