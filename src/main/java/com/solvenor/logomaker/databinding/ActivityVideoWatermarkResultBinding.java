/*
 * Exposes the toolbar and the VideoPlayerWidget of the inflated activity_video_watermark_result
 * layout as final fields beside its LinearLayout root. The flow is the same for any caller:
 * inflate creates the tree, then bind resolves the two children. bind either returns the object or
 * throws a NullPointerException naming the missing id. The binding keeps no other state, so it can
 * be held for as long as its views are.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.mydesign.videodetail.VideoPlayerWidget;

/**
 * Holds the views of activity_video_watermark_result: the toolbar and the player of the saved
 * video.
 */
public final class ActivityVideoWatermarkResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final VideoPlayerWidget videoPlayer;

  private ActivityVideoWatermarkResultBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar, @NonNull VideoPlayerWidget videoPlayer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoWatermarkResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoWatermarkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's root as the returned view. If attachToParent is true,
    // parent must not be null, or addView fails.
    View root = inflater.inflate(R.layout.activity_video_watermark_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoWatermarkResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The toolbar is checked before the player, so a layout missing both reports the toolbar id.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      // The field is called videoPlayer, matching this id, not videoPlayerWidget as in the
      // expanded player's binding.
      VideoPlayerWidget videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityVideoWatermarkResultBinding((LinearLayout) rootView, toolbar, videoPlayer);
    }
    // Only reached through a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
