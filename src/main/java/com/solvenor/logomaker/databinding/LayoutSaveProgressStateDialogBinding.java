/*
 * Binds a save-state dialog layout to typed fields for a notify label, a RecyclerView and a
 * progress text. Inflate builds the view tree and hands it to bind. Bind looks up the three
 * children in order and constructs the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

public final class LayoutSaveProgressStateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView here, while the save-progress binding types the same id as Button. Each
   * binding follows its own layout, so code shared between the two can rely only on TextView
   * behaviour.
   */
  @NonNull
  public final TextView btnNotifyMe;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvProgress;

  private LayoutSaveProgressStateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNotifyMe, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnNotifyMe = btnNotifyMe;
    this.recyclerView = recyclerView;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSaveProgressStateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSaveProgressStateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, reaches bind. Attaching
    // happens below when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_save_progress_state_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSaveProgressStateDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search lets the final exception report exactly which lookup failed.
    missingId: {
      id = R.id.btnNotifyMe;
      TextView btnNotifyMe = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifyMe == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, which throws ClassCastException if bind was given a
      // root of another type.
      return new LayoutSaveProgressStateDialogBinding((LinearLayout) rootView, btnNotifyMe,
          recyclerView, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
