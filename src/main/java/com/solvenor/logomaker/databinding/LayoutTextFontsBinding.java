// View binding of layout_text_fonts, the fonts panel of fragment_text_editor.
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

public final class LayoutTextFontsBinding implements ViewBinding {
  /**
   * Root of layout_text_fonts. bind casts the given view to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child view this binding exposes. bind throws when it is absent.
   */
  @NonNull
  public final RecyclerView recyclerFonts;

  private LayoutTextFontsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerFonts) {
    this.rootView = rootView;
    this.recyclerFonts = recyclerFonts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextFontsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied until the caller attaches the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextFontsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off so bind sees the layout root. addView attaches afterwards, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_text_fonts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextFontsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerFonts;
      RecyclerView recyclerFonts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFonts == null) {
        break missingId;
      }

      return new LayoutTextFontsBinding((LinearLayout) rootView, recyclerFonts);
    }
    // With one lookup, a failure always names recyclerFonts, in a message ending in
    // ":id/recyclerFonts".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
