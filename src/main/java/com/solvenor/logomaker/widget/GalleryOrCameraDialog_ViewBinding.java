/*
 * Binds a GalleryOrCameraDialog's message text and its camera and gallery images, and wires a
 * debounced click on each image to onCameraClick or onGalleryClick. Each image is both a field and
 * a click source, so it is looked up once, cast, stored on the dialog and kept here for unbind.
 * unbind clears the fields and listeners and then refuses to run again.
 */
package com.solvenor.logomaker.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class GalleryOrCameraDialog_ViewBinding implements Unbinder {
  private GalleryOrCameraDialog target;

  private View view7f090107;

  private View view7f090114;

  @UiThread
  public GalleryOrCameraDialog_ViewBinding(final GalleryOrCameraDialog target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCamera, "field 'imgCamera' and method 'onCameraClick'");
    // The same view fetched for the click is cast to ImageView; castView throws if the layout
    // holds another view type under imgCamera.
    target.imgCamera = Utils.castView(view, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgGallery, "field 'imgGallery' and method 'onGalleryClick'");
    target.imgGallery = Utils.castView(view, R.id.imgGallery, "field 'imgGallery'", ImageView.class);
    view7f090114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryOrCameraDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.imgCamera = null;
    target.imgGallery = null;

    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
  }
}
