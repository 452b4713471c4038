// View binding of fragment_template_list (TemplateListFragment).
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.widget.CustomConstraintLayout;

/**
 * Binds fragment_template_list's ConstraintLayout root, a CustomConstraintLayout, a RecyclerView
 * and a TextView. Instances are built only by bind, after every lookup has succeeded.
 */
public final class FragmentTemplateListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field type is CustomConstraintLayout, so the view under layout_action must be that class,
   * or the lookup assignment throws ClassCastException.
   */
  @NonNull
  public final CustomConstraintLayout layoutAction;

  /**
   * Refers to the same object as rootView and getRoot().
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEditAndSave;

  private FragmentTemplateListBinding(@NonNull ConstraintLayout rootView, @NonNull CustomConstraintLayout layoutAction, @NonNull ConstraintLayout layoutRoot, @NonNull RecyclerView recyclerView, @NonNull TextView tvEditAndSave) {
    this.rootView = rootView;
    this.layoutAction = layoutAction;
    this.layoutRoot = layoutRoot;
    this.recyclerView = recyclerView;
    this.tvEditAndSave = tvEditAndSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. false keeps the layout root as the return value, which bind
    // requires.
    View root = inflater.inflate(R.layout.fragment_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order layout_action, recyclerView, tvEditAndSave; id tracks the
      // current one for the error path.
      id = R.id.layout_action;
      CustomConstraintLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvEditAndSave;
      TextView tvEditAndSave = ViewBindings.findChildViewById(rootView, id);
      if (tvEditAndSave == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which only searches descendants, so it is
      // taken directly from rootView without a null check.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      // Both the root and layoutRoot receive the same cast object. The cast fails if the root is
      // not a ConstraintLayout.
      return new FragmentTemplateListBinding((ConstraintLayout) rootView, layoutAction, layoutRoot, recyclerView, tvEditAndSave);
    }
    // id holds whichever of the three lookups returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
