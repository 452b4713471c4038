/*
 * Binds the views of the activity_add_water_mark layout to typed fields. inflate creates the
 * layout, may add it to a parent, and then passes the root to bind. bind looks up the eleven
 * required children one after another, stops at the first that is absent, and throws with that
 * id's resource name. When every child is found, it returns a binding whose getRoot and public
 * rootView both give the layout's root ConstraintLayout.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.widget.AdaptiveBannerContainer;
import com.solvenor.logomaker.widget.AddWatermarkToolView;
import com.xiaopo.flying.sticker.widget.AddWatermarkEditorView;

public final class ActivityAddWaterMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  /**
   * Typed only as View, so callers must cast it to use any subclass methods.
   */
  @NonNull
  public final View bgDesignArea;

  @NonNull
  public final AddWatermarkEditorView editorView;

  @NonNull
  public final FrameLayout frameToolsExpand;

  @NonNull
  public final ImageView imageShowGrid;

  @NonNull
  public final ImageView imgTag;

  @NonNull
  public final AdaptiveBannerContainer lnAds;

  @NonNull
  public final LinearLayout lnDocumentBar;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDocuments;

  @NonNull
  public final AddWatermarkToolView toolView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddWaterMarkBinding(@NonNull ConstraintLayout rootView_,
      @NonNull View bgDesignArea, @NonNull AddWatermarkEditorView editorView,
      @NonNull FrameLayout frameToolsExpand, @NonNull ImageView imageShowGrid,
      @NonNull ImageView imgTag, @NonNull AdaptiveBannerContainer lnAds,
      @NonNull LinearLayout lnDocumentBar, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDocuments, @NonNull AddWatermarkToolView toolView,
      @NonNull Toolbar toolbar) {
    this.rootView_ = rootView_;
    this.bgDesignArea = bgDesignArea;
    this.editorView = editorView;
    this.frameToolsExpand = frameToolsExpand;
    this.imageShowGrid = imageShowGrid;
    this.imgTag = imgTag;
    this.lnAds = lnAds;
    this.lnDocumentBar = lnDocumentBar;
    this.rootView = rootView;
    this.rvDocuments = rvDocuments;
    this.toolView = toolView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAddWaterMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddWaterMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so the call returns the layout root and not the parent; the parent
    // only shapes the root's layout params here.
    View root = inflater.inflate(R.layout.activity_add_water_mark, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails at this addView call, so callers that
      // attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddWaterMarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bgDesignArea;
      // findChildViewById searches the descendants of rootView, so a view carrying this id on the
      // root itself would not be found.
      View bgDesignArea = ViewBindings.findChildViewById(rootView, id);
      if (bgDesignArea == null) {
        break missingId;
      }

      id = R.id.editorView;
      AddWatermarkEditorView editorView = ViewBindings.findChildViewById(rootView, id);
      if (editorView == null) {
        break missingId;
      }

      id = R.id.frame_tools_expand;
      FrameLayout frameToolsExpand = ViewBindings.findChildViewById(rootView, id);
      if (frameToolsExpand == null) {
        break missingId;
      }

      id = R.id.imageShowGrid;
      ImageView imageShowGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageShowGrid == null) {
        break missingId;
      }

      id = R.id.imgTag;
      ImageView imgTag = ViewBindings.findChildViewById(rootView, id);
      if (imgTag == null) {
        break missingId;
      }

      id = R.id.lnAds;
      AdaptiveBannerContainer lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      // Order decides which id the error names: if both ln_document_bar and toolbar are absent,
      // the exception names ln_document_bar, because the break here skips the toolbar lookup.
      id = R.id.ln_document_bar;
      LinearLayout lnDocumentBar = ViewBindings.findChildViewById(rootView, id);
      if (lnDocumentBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout. This happens
      // after the first seven lookups pass but before rvDocuments, toolView and toolbar are
      // checked.
      ConstraintLayout rootViewLayout = (ConstraintLayout) rootView;

      id = R.id.rvDocuments;
      RecyclerView rvDocuments = ViewBindings.findChildViewById(rootView, id);
      if (rvDocuments == null) {
        break missingId;
      }

      id = R.id.toolView;
      AddWatermarkToolView toolView = ViewBindings.findChildViewById(rootView, id);
      if (toolView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once cast inline for rootView_ and once as rootViewLayout for
      // the public field, so both fields refer to the same ConstraintLayout.
      return new ActivityAddWaterMarkBinding((ConstraintLayout) rootView, bgDesignArea, editorView,
          frameToolsExpand, imageShowGrid, imgTag, lnAds, lnDocumentBar, rootViewLayout, rvDocuments,
          toolView, toolbar);
    }
    // id still holds the value set just before the failed check; the message ends with that id's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
