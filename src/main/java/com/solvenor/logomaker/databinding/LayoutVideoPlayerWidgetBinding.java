/*
 * Binds the seven child views of layout_video_player_widget to final fields so callers reach them
 * without findViewById. Both inflate overloads end in bind, which looks up each id in field order
 * and stops at the first one absent, throwing NullPointerException with that id's resource name.
 * The root must be a ConstraintLayout because bind casts to it, and getRoot hands back that same
 * object. The video surface is held as a TextureView under the field name surfaceView.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

/**
 * Holds the views of layout_video_player_widget, the player that VideoPlayerWidget inflates into
 * itself.
 */
public final class LayoutVideoPlayerWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnRotateScreen;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView rollbackButton;

  /**
   * Typed as TextureView, so code using it works through TextureView's SurfaceTexture API rather
   * than a SurfaceHolder.
   */
  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final SeekBar videoSeekbar;

  private LayoutVideoPlayerWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnRotateScreen, @NonNull LinearLayout controlsContainer,
      @NonNull ImageView playPauseButton, @NonNull ImageView rollbackButton,
      @NonNull TextureView surfaceView, @NonNull TextView tvCurrentTime,
      @NonNull SeekBar videoSeekbar) {
    this.rootView = rootView;
    this.btnRotateScreen = btnRotateScreen;
    this.controlsContainer = controlsContainer;
    this.playPauseButton = playPauseButton;
    this.rollbackButton = rollbackButton;
    this.surfaceView = surfaceView;
    this.tvCurrentTime = tvCurrentTime;
    this.videoSeekbar = videoSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoPlayerWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params until the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoPlayerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so bind receives the ConstraintLayout root itself rather than the
    // parent. addView attaches it afterwards, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_video_player_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoPlayerWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the seven searches. A break therefore leaves it on the
    // first missing view, and the views listed after it are never looked up.
    missingId: {
      id = R.id.btnRotateScreen;
      ImageView btnRotateScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateScreen == null) {
        break missingId;
      }

      id = R.id.controlsContainer;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.rollbackButton;
      ImageView rollbackButton = ViewBindings.findChildViewById(rootView, id);
      if (rollbackButton == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.videoSeekbar;
      SeekBar videoSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The constructor stores the views unchanged.
      return new LayoutVideoPlayerWidgetBinding((ConstraintLayout) rootView, btnRotateScreen,
          controlsContainer, playPauseButton, rollbackButton, surfaceView, tvCurrentTime,
          videoSeekbar);
    }
    // The message ends with the missing id's resource name, e.g. ":id/videoSeekbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
