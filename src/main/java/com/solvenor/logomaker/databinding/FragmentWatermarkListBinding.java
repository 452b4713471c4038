// View binding of fragment_watermark_list (WatermarkListFragment).
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

public final class FragmentWatermarkListBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the passed view to FrameLayout, so a root of any other
   * type throws ClassCastException. getRoot returns this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so the layout may put any widget under id layout_empty_message.
   */
  @NonNull
  public final View layoutEmptyMessage;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentWatermarkListBinding(@NonNull FrameLayout rootView, @NonNull View layoutEmptyMessage, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutEmptyMessage = layoutEmptyMessage;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatermarkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the view returned is the layout's own root,
    // which bind expects. When given, parent only supplies layout params. Attaching happens
    // afterwards through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_watermark_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatermarkListBinding bind(@NonNull View rootView) {
    int id;
    // The id is stored before each search. A null result breaks out of the block with id still
    // holding that view's id, so the exception names only the first missing view, e.g. a message
    // ending in ":id/recyclerView".
    missingId: {
      id = R.id.layout_empty_message;
      View layoutEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyMessage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentWatermarkListBinding((FrameLayout) rootView, layoutEmptyMessage, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
