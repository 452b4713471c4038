/*
 * Binds the views of the activity_add_video_watermark layout to typed fields. inflate creates the
 * layout, may add it to a parent, and then hands the root to bind. bind looks up each required
 * child by id and builds the binding only if every child is found; otherwise it throws, naming the
 * first missing id. getRoot returns the layout root, and the public rootView field holds that same
 * root.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.addwatermark.videowatermark.widget.AddVideoWatermarkEditorView;
import com.solvenor.logomaker.widget.AdaptiveBannerContainer;
import com.solvenor.logomaker.widget.AddWatermarkToolView;

public final class ActivityAddVideoWatermarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AddVideoWatermarkEditorView editorView;

  @NonNull
  public final FrameLayout frameToolsExpand;

  @NonNull
  public final ImageView imageShowGrid;

  @NonNull
  public final ImageView imgTag;

  @NonNull
  public final AdaptiveBannerContainer lnAds;

  /**
   * Holds the same object as rootView_, because bind uses the root itself for this field instead
   * of looking it up among the children.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AddWatermarkToolView toolView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAddVideoWatermarkBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AddVideoWatermarkEditorView editorView, @NonNull FrameLayout frameToolsExpand,
      @NonNull ImageView imageShowGrid, @NonNull ImageView imgTag,
      @NonNull AdaptiveBannerContainer lnAds, @NonNull ConstraintLayout rootView,
      @NonNull AddWatermarkToolView toolView, @NonNull Toolbar toolbar) {
    this.rootView_ = rootView_;
    this.editorView = editorView;
    this.frameToolsExpand = frameToolsExpand;
    this.imageShowGrid = imageShowGrid;
    this.imgTag = imgTag;
    this.lnAds = lnAds;
    this.rootView = rootView;
    this.toolView = toolView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityAddVideoWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddVideoWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the call returns the layout root
    // rather than the parent; the parent is still passed so the root gets layout params suited to
    // it.
    View root = inflater.inflate(R.layout.activity_add_video_watermark, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddVideoWatermarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.editorView;
      AddVideoWatermarkEditorView editorView = ViewBindings.findChildViewById(rootView, id);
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

      // The root becomes the rootView field directly. This cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout, and it does so before toolView and toolbar are
      // looked up.
      ConstraintLayout rootViewLayout = (ConstraintLayout) rootView;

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

      return new ActivityAddVideoWatermarkBinding((ConstraintLayout) rootView, editorView,
          frameToolsExpand, imageShowGrid, imgTag, lnAds, rootViewLayout, toolView, toolbar);
    }
    // Reached only by a break, so id still holds the id of the lookup that failed; getResourceName
    // turns it into package:type/entry form, for example ending in id/toolbar when the toolbar is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
