/*
 * Gives typed access to a save-progress sheet made of a progress bar, a notify button and a status
 * label. The inflate overloads create the view tree and forward it to bind. Bind resolves the
 * children in order and throws a NullPointerException naming the first one that is missing. The
 * root LinearLayout is also exposed as layoutSaveBottomSheet, so the two references point to one
 * view.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

public final class LayoutSaveProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar barSaveProgress;

  @NonNull
  public final Button btnNotifyMe;

  @NonNull
  public final LinearLayout layoutSaveBottomSheet;

  @NonNull
  public final TextView tvSaveStatus;

  /**
   * Called only from bind with views already checked for null, so every field is non-null.
   */
  private LayoutSaveProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar barSaveProgress, @NonNull Button btnNotifyMe,
      @NonNull LinearLayout layoutSaveBottomSheet, @NonNull TextView tvSaveStatus) {
    this.rootView = rootView;
    this.barSaveProgress = barSaveProgress;
    this.btnNotifyMe = btnNotifyMe;
    this.layoutSaveBottomSheet = layoutSaveBottomSheet;
    this.tvSaveStatus = tvSaveStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSaveProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSaveProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the manual addView below ensures that the root
    // passed to bind is the layout's own view.
    View root = inflater.inflate(R.layout.layout_save_progress_dialog, parent, false);
    // Passing true with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSaveProgressDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that after a break it holds the missing view's id for the
    // message below.
    missingId: {
      id = R.id.bar_save_progress;
      ProgressBar barSaveProgress = ViewBindings.findChildViewById(rootView, id);
      if (barSaveProgress == null) {
        break missingId;
      }

      id = R.id.btnNotifyMe;
      Button btnNotifyMe = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifyMe == null) {
        break missingId;
      }

      // The root is this view, so it is cast instead of searched for; layoutSaveBottomSheet and
      // getRoot() return the same object.
      LinearLayout layoutSaveBottomSheet = (LinearLayout) rootView;

      id = R.id.tvSaveStatus;
      TextView tvSaveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveStatus == null) {
        break missingId;
      }

      return new LayoutSaveProgressDialogBinding((LinearLayout) rootView, barSaveProgress,
          btnNotifyMe, layoutSaveBottomSheet, tvSaveStatus);
    }
    // If bar_save_progress is missing, for example, the message ends with a name of the form
    // package:id/bar_save_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
