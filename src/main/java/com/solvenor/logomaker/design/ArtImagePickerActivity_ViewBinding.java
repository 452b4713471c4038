/*
 * Looks up the crop view, the cancel and apply icons, the ratio list and the two shape labels
 * under a root view, stores them in the picker activity's fields, and nulls them all on unbind.
 * The one-argument constructor takes the window's decor view as the root, so the content view must
 * be set first. Every lookup is required: a missing id or a view of the wrong type makes the
 * constructor fail.
 */
package com.solvenor.logomaker.design;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.solvenor.logomaker.R;

public class ArtImagePickerActivity_ViewBinding implements Unbinder {
  private ArtImagePickerActivity target;

  @UiThread
  public ArtImagePickerActivity_ViewBinding(ArtImagePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtImagePickerActivity_ViewBinding(ArtImagePickerActivity target, View source) {
    this.target = target;

    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropView, "field 'cropImageView'", CropImageView.class);
    // The field named for going back is bound to the view with the cancel id, not to an id of its
    // own name.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgCancel, "field 'imgBack'", ImageView.class);
    target.imgApply = Utils.findRequiredViewAsType(source, R.id.imgApply, "field 'imgApply'", ImageView.class);
    target.rvRatio = Utils.findRequiredViewAsType(source, R.id.rvRatio, "field 'rvRatio'", RecyclerView.class);
    target.tvRectangle = Utils.findRequiredViewAsType(source, R.id.tvRectangle, "field 'tvRectangle'", TextView.class);
    target.tvOval = Utils.findRequiredViewAsType(source, R.id.tvOval, "field 'tvOval'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtImagePickerActivity target = this.target;
    // After the first unbind the target is null, so any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.imgBack = null;
    target.imgApply = null;
    target.rvRatio = null;
    target.tvRectangle = null;
    target.tvOval = null;
  }
}
