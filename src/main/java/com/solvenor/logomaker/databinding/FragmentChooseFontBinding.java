// View binding of fragment_choose_font (ChooseFontFragment).
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenor.logomaker.R;

/**
 * Binds fragment_choose_font's LinearLayout root and its four font buttons. Instances come only
 * from bind, since the constructor is private, so all four buttons are always present.
 */
public final class FragmentChooseFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFontCalligraphy;

  @NonNull
  public final Button btnFontContemporary;

  @NonNull
  public final Button btnFontHandwritten;

  @NonNull
  public final Button btnFontModern;

  /**
   * The four Button parameters share one type, so their order must match the fields or the buttons
   * would be silently swapped.
   */
  private FragmentChooseFontBinding(@NonNull LinearLayout rootView, @NonNull Button btnFontCalligraphy, @NonNull Button btnFontContemporary, @NonNull Button btnFontHandwritten, @NonNull Button btnFontModern) {
    this.rootView = rootView;
    this.btnFontCalligraphy = btnFontCalligraphy;
    this.btnFontContemporary = btnFontContemporary;
    this.btnFontHandwritten = btnFontHandwritten;
    this.btnFontModern = btnFontModern;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseFontBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the returned view is the layout root and not the parent. Attaching,
    // when requested, is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_choose_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseFontBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when the block is left by break, id identifies the missing
    // button.
    missingId: {
      // The ids are snake_case, such as btn_font_calligraphy, while the fields are their camelCase
      // forms.
      id = R.id.btn_font_calligraphy;
      Button btnFontCalligraphy = ViewBindings.findChildViewById(rootView, id);
      if (btnFontCalligraphy == null) {
        break missingId;
      }

      id = R.id.btn_font_contemporary;
      Button btnFontContemporary = ViewBindings.findChildViewById(rootView, id);
      if (btnFontContemporary == null) {
        break missingId;
      }

      id = R.id.btn_font_handwritten;
      Button btnFontHandwritten = ViewBindings.findChildViewById(rootView, id);
      if (btnFontHandwritten == null) {
        break missingId;
      }

      id = R.id.btn_font_modern;
      Button btnFontModern = ViewBindings.findChildViewById(rootView, id);
      if (btnFontModern == null) {
        break missingId;
      }

      // Every button was found. The cast needs the root to be a LinearLayout.
      return new FragmentChooseFontBinding((LinearLayout) rootView, btnFontCalligraphy, btnFontContemporary, btnFontHandwritten, btnFontModern);
    }
    // The message carries the resource name of the first missing button in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
