/*
 * Finds the back icon and the custom video player view inside the inflated
 * activity_video_player_expand tree and wraps them, with the ConstraintLayout root, in one
 * immutable object. inflate creates the tree and hands it to bind. bind either returns the
 * finished binding or throws a NullPointerException carrying the resource name of the first
 * missing id. Nothing here starts or configures playback; it only exposes the views.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.mydesign.videodetail.VideoPlayerWidget;

/**
 * Holds the views of activity_video_player_expand: the full screen player and its back icon.
 */
public final class ActivityVideoPlayerExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final VideoPlayerWidget videoPlayerWidget;

  private ActivityVideoPlayerExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icBack, @NonNull VideoPlayerWidget videoPlayerWidget) {
    this.rootView = rootView;
    this.icBack = icBack;
    this.videoPlayerWidget = videoPlayerWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attachment happens below so that bind gets
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_video_player_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerExpandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // icBack is checked first. If it is absent, id still holds R.id.icBack and the player is
      // never looked up.
      id = R.id.icBack;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.videoPlayerWidget;
      // findChildViewById is generic, so if a view of another class carried this id, the failure
      // would be a ClassCastException at this assignment rather than the missing-id exception.
      VideoPlayerWidget videoPlayerWidget = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerWidget == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityVideoPlayerExpandBinding((ConstraintLayout) rootView, icBack,
          videoPlayerWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
