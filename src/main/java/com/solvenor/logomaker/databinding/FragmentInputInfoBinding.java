// View binding of fragment_input_info (InputInfoFragment).
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

/**
 * Binds fragment_input_info's LinearLayout root, two EditTexts and a Spinner. Only bind creates
 * instances.
 */
public final class FragmentInputInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtSlogan;

  /**
   * Refers to the same object as the root returned by getRoot, not to a separate child.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final Spinner spinnerIndustry;

  private FragmentInputInfoBinding(@NonNull LinearLayout rootView, @NonNull EditText edtName, @NonNull EditText edtSlogan, @NonNull LinearLayout layoutRoot, @NonNull Spinner spinnerIndustry) {
    this.rootView = rootView;
    this.edtName = edtName;
    this.edtSlogan = edtSlogan;
    this.layoutRoot = layoutRoot;
    this.spinnerIndustry = spinnerIndustry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the inflated view. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_input_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // edt_name is checked first, then edt_slogan, then spinner_industry. The first missing one
      // ends the block with id set to it.
      id = R.id.edt_name;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_slogan;
      EditText edtSlogan = ViewBindings.findChildViewById(rootView, id);
      if (edtSlogan == null) {
        break missingId;
      }

      // A Spinner is required under this id; a view of another class here would throw
      // ClassCastException at this assignment.
      id = R.id.spinner_industry;
      Spinner spinnerIndustry = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIndustry == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and never matches rootView itself, so the
      // root's own id is taken by casting the root instead of by a lookup. This is why there is no
      // missing-id check for it.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      // The same object is passed as both the root and layoutRoot.
      return new FragmentInputInfoBinding((LinearLayout) rootView, edtName, edtSlogan, layoutRoot, spinnerIndustry);
    }
    // Reached only by break, after one of the three lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
