/*
 * Binds the views of the activity_logo_design layout to typed fields, covering the design tools,
 * layer list, sticker canvas, grid toggle, banner and toolbar. inflate builds the layout and
 * passes its root to bind. bind checks the eleven required children one after another by id and
 * builds the binding only when all exist; at the first gap, it throws with that id's resource
 * name. getRoot returns the root ConstraintLayout, which has no public field of its own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.widget.AdaptiveBannerContainer;
import com.solvenor.logomaker.widget.DesignToolView;
import com.solvenor.logomaker.widget.LayerListView;
import com.xiaopo.flying.sticker.StickerView;

public final class ActivityLogoDesignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any subclass features need a cast.
   */
  @NonNull
  public final View bgDesignArea;

  @NonNull
  public final DesignToolView designToolView;

  @NonNull
  public final FrameLayout frameToolsExpand;

  @NonNull
  public final ImageView imageShowGrid;

  @NonNull
  public final LayerListView layerListView;

  /**
   * layoutBottom and layoutDesigner are ConstraintLayouts found among the descendants, so neither
   * field can be the root object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutDesigner;

  @NonNull
  public final LinearLayout layoutTransparent;

  @NonNull
  public final AdaptiveBannerContainer lnAds;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLogoDesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgDesignArea, @NonNull DesignToolView designToolView,
      @NonNull FrameLayout frameToolsExpand, @NonNull ImageView imageShowGrid,
      @NonNull LayerListView layerListView, @NonNull ConstraintLayout layoutBottom,
      @NonNull ConstraintLayout layoutDesigner, @NonNull LinearLayout layoutTransparent,
      @NonNull AdaptiveBannerContainer lnAds, @NonNull StickerView stickerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bgDesignArea = bgDesignArea;
    this.designToolView = designToolView;
    this.frameToolsExpand = frameToolsExpand;
    this.imageShowGrid = imageShowGrid;
    this.layerListView = layerListView;
    this.layoutBottom = layoutBottom;
    this.layoutDesigner = layoutDesigner;
    this.layoutTransparent = layoutTransparent;
    this.lnAds = lnAds;
    this.stickerView = stickerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root; the parent, when
    // given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.activity_logo_design, parent, false);
    // The attach path calls addView on parent, so a null parent is valid only when attachToParent
    // is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a new binding on every call and keeps nothing between calls, so binding the same view
   * twice repeats all eleven lookups.
   */
  @NonNull
  public static ActivityLogoDesignBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bgDesignArea;
      View bgDesignArea = ViewBindings.findChildViewById(rootView, id);
      if (bgDesignArea == null) {
        break missingId;
      }

      id = R.id.designToolView;
      DesignToolView designToolView = ViewBindings.findChildViewById(rootView, id);
      if (designToolView == null) {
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

      id = R.id.layerListView;
      LayerListView layerListView = ViewBindings.findChildViewById(rootView, id);
      if (layerListView == null) {
        break missingId;
      }

      // Lookups run in field order, so if layout_bottom and toolbar are both absent, the exception
      // names layout_bottom, since the break here skips the remaining checks.
      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_designer;
      ConstraintLayout layoutDesigner = ViewBindings.findChildViewById(rootView, id);
      if (layoutDesigner == null) {
        break missingId;
      }

      id = R.id.layout_transparent;
      LinearLayout layoutTransparent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransparent == null) {
        break missingId;
      }

      id = R.id.lnAds;
      AdaptiveBannerContainer lnAds = ViewBindings.findChildViewById(rootView, id);
      if (lnAds == null) {
        break missingId;
      }

      id = R.id.stickerView;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all eleven lookups succeed; a root of another
      // type then throws ClassCastException instead of the missing-view NullPointerException.
      return new ActivityLogoDesignBinding((ConstraintLayout) rootView, bgDesignArea,
          designToolView, frameToolsExpand, imageShowGrid, layerListView, layoutBottom,
          layoutDesigner, layoutTransparent, lnAds, stickerView, toolbar);
    }
    // id holds the value of the last assignment before the break, and getResourceName expands it
    // to package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
