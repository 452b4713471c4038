/*
 * Collects the thirteen required children of the fragment_background layout under its LinearLayout
 * root: one close icon, two LinearLayout rows, one RecyclerView, two SeekBars and seven TextViews.
 * inflate builds the tree and calls bind. bind resolves each child by id in declaration order and
 * stops at the first absent one, reporting it by resource name in a NullPointerException. The
 * finished binding is immutable, and because the constructor is private it exists only with all
 * fields non-null.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

/**
 * Holds the views of fragment_background.
 */
public final class FragmentBackgroundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClosePanel;

  @NonNull
  public final LinearLayout llOpacity;

  @NonNull
  public final LinearLayout layoutTextureScale;

  @NonNull
  public final RecyclerView rvShape;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final SeekBar seekbarTextureScale;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvGradient;

  @NonNull
  public final TextView tvImage;

  @NonNull
  public final TextView tvTexture;

  @NonNull
  public final TextView tvTextureScale;

  @NonNull
  public final TextView tvTransparent;

  /**
   * Only bind calls this, after every lookup has succeeded. The argument order must match the
   * field list, since several neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentBackgroundBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClosePanel, @NonNull LinearLayout llOpacity, @NonNull LinearLayout layoutTextureScale, @NonNull RecyclerView rvShape, @NonNull SeekBar seekbar, @NonNull SeekBar seekbarTextureScale, @NonNull TextView tvBackground, @NonNull TextView tvColor, @NonNull TextView tvGradient, @NonNull TextView tvImage, @NonNull TextView tvTexture, @NonNull TextView tvTextureScale, @NonNull TextView tvTransparent) {
    this.rootView = rootView;
    this.btnClosePanel = btnClosePanel;
    this.llOpacity = llOpacity;
    this.layoutTextureScale = layoutTextureScale;
    this.rvShape = rvShape;
    this.seekbar = seekbar;
    this.seekbarTextureScale = seekbarTextureScale;
    this.tvBackground = tvBackground;
    this.tvColor = tvColor;
    this.tvGradient = tvGradient;
    this.tvImage = tvImage;
    this.tvTexture = tvTexture;
    this.tvTextureScale = tvTextureScale;
    this.tvTransparent = tvTransparent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The false flag makes the inflater return the layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.fragment_background, parent, false);
    // A true flag with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that after a break it names the failed view; with
    // thirteen lookups, the reported one is the first missing in this order.
    missingId: {
      id = R.id.btnClosePanel;
      ImageView btnClosePanel = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePanel == null) {
        break missingId;
      }

      id = R.id.llOpacity;
      LinearLayout llOpacity = ViewBindings.findChildViewById(rootView, id);
      if (llOpacity == null) {
        break missingId;
      }

      // The XML id is layout_texture_scale, while the field uses its camel-cased form
      // layoutTextureScale.
      id = R.id.layout_texture_scale;
      LinearLayout layoutTextureScale = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextureScale == null) {
        break missingId;
      }

      id = R.id.rvShape;
      RecyclerView rvShape = ViewBindings.findChildViewById(rootView, id);
      if (rvShape == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // seekbar and seekbarTextureScale are both SeekBars, so only their ids tell them apart.
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.seekbarTextureScale;
      SeekBar seekbarTextureScale = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTextureScale == null) {
        break missingId;
      }

      id = R.id.tvBackground;
      // The seven TextView lookups follow in a fixed order; if, say, tvColor and tvImage are both
      // missing, tvColor is reported because it comes first.
      TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tvColor;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tvGradient;
      TextView tvGradient = ViewBindings.findChildViewById(rootView, id);
      if (tvGradient == null) {
        break missingId;
      }

      id = R.id.tvImage;
      TextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tvTexture;
      TextView tvTexture = ViewBindings.findChildViewById(rootView, id);
      if (tvTexture == null) {
        break missingId;
      }

      id = R.id.tvTextureScale;
      TextView tvTextureScale = ViewBindings.findChildViewById(rootView, id);
      if (tvTextureScale == null) {
        break missingId;
      }

      id = R.id.tvTransparent;
      TextView tvTransparent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparent == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout. All thirteen locals are non-null at this point.
      return new FragmentBackgroundBinding((LinearLayout) rootView, btnClosePanel, llOpacity, layoutTextureScale, rvShape, seekbar, seekbarTextureScale, tvBackground, tvColor, tvGradient, tvImage, tvTexture, tvTextureScale, tvTransparent);
    }
    // getResourceName gives the package:id/name form of the id that ended the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
