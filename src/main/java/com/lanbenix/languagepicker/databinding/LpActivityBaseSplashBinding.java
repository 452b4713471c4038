/*
 * Binds the splash layout's logo, progress bar and app name to typed fields. Both inflate forms
 * end in bind, which looks up each view by id and fails at once, naming the id, when one is
 * absent, so a returned binding always has all three views.
 */
package com.lanbenix.languagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.languagepicker.R;

public final class LpActivityBaseSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView lpImgLogo;

  @NonNull
  public final ProgressBar lpProgressBar;

  @NonNull
  public final TextView lpTvAppName;

  private LpActivityBaseSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView lpImgLogo, @NonNull ProgressBar lpProgressBar,
      @NonNull TextView lpTvAppName) {
    this.rootView = rootView;
    this.lpImgLogo = lpImgLogo;
    this.lpProgressBar = lpProgressBar;
    this.lpTvAppName = lpTvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpActivityBaseSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpActivityBaseSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own root, the view bind expects;
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.lp_activity_base_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpActivityBaseSplashBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id looked up, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.lpImgLogo;
      ImageView lpImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (lpImgLogo == null) {
        break missingId;
      }

      id = R.id.lpProgressBar;
      ProgressBar lpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lpProgressBar == null) {
        break missingId;
      }

      id = R.id.lpTvAppName;
      TextView lpTvAppName = ViewBindings.findChildViewById(rootView, id);
      if (lpTvAppName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type fails this cast.
      return new LpActivityBaseSplashBinding((ConstraintLayout) rootView, lpImgLogo, lpProgressBar,
          lpTvAppName);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
