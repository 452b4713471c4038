/*
 * Binds the views of the add-watermark activity's layout to fields of AddWaterMarkActivity and
 * routes five clicks to its handler methods, then undoes both in unbind. The constructor looks up
 * each view under one root and stores it in the activity's field. For each clickable view it keeps
 * a private reference so unbind can later detach the listener. unbind may run only once after
 * construction; it nulls the activity's fields before clearing the listeners.
 */
package com.solvenor.logomaker.addwatermark;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.widget.AddWatermarkToolView;
import com.xiaopo.flying.sticker.widget.AddWatermarkEditorView;

public class AddWaterMarkActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; it becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private AddWaterMarkActivity target;

  /**
   * Kept only so unbind can remove the click listener; imgBack and btnReplaceWatermark have no
   * activity field, so these private references are the only handle on them.
   */
  private View imgApplyView;

  private View imageShowGridView;

  private View imgTagView;

  private View imgBackView;

  private View btnReplaceWatermarkView;

  @UiThread
  public AddWaterMarkActivity_ViewBinding(AddWaterMarkActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found; the content view must already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWaterMarkActivity_ViewBinding(final AddWaterMarkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent. The AsType and castView variants also throw when the view has a different class, so
    // a layout change shows up here at bind time.
    target.mToolView = Utils.findRequiredViewAsType(source, R.id.toolView, "field 'mToolView'", AddWatermarkToolView.class);
    view = Utils.findRequiredView(source, R.id.imgApply, "field 'mImgApply' and method 'onApplyClick'");
    target.mImgApply = Utils.castView(view, R.id.imgApply, "field 'mImgApply'", ImageView.class);
    imgApplyView = view;
    // The debouncing listener ignores a repeat click that arrives before the earlier click has
    // been re-enabled on the main thread, so a fast double tap calls onApplyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
    target.frame_tool_expand = Utils.findRequiredViewAsType(source, R.id.frame_tools_expand, "field 'frame_tool_expand'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.imageShowGrid, "field 'mImageShowGrid' and method 'onImageShowGridClick'");
    target.mImageShowGrid = Utils.castView(view, R.id.imageShowGrid, "field 'mImageShowGrid'", ImageView.class);
    imageShowGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageShowGridClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTag, "field 'imgTag' and method 'onEditTagClick'");
    target.imgTag = Utils.castView(view, R.id.imgTag, "field 'imgTag'", ImageView.class);
    imgTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditTagClick();
      }
    });
    target.mEditorView = Utils.findRequiredViewAsType(source, R.id.editorView, "field 'mEditorView'", AddWatermarkEditorView.class);
    target.rvDocuments = Utils.findRequiredViewAsType(source, R.id.rvDocuments, "field 'rvDocuments'", RecyclerView.class);
    target.lnDocumentBar = Utils.findRequiredViewAsType(source, R.id.ln_document_bar, "field 'lnDocumentBar'", LinearLayout.class);
    // Method-only binding: the view is found and wired but not stored on the activity.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReplaceWatermark, "method 'onReplaceWatermarkClick'");
    btnReplaceWatermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplaceWatermarkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWaterMarkActivity target = this.target;
    // Because target is cleared first, a second call reaches this exception instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolView = null;
    target.mImgApply = null;
    target.mRootView = null;
    target.frame_tool_expand = null;
    target.mImageShowGrid = null;
    target.imgTag = null;
    target.mEditorView = null;
    target.rvDocuments = null;
    target.lnDocumentBar = null;

    // Removing the listeners means these views no longer reach the activity through the anonymous
    // listeners.
    imgApplyView.setOnClickListener(null);
    imgApplyView = null;
    imageShowGridView.setOnClickListener(null);
    imageShowGridView = null;
    imgTagView.setOnClickListener(null);
    imgTagView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnReplaceWatermarkView.setOnClickListener(null);
    btnReplaceWatermarkView = null;
  }
}
