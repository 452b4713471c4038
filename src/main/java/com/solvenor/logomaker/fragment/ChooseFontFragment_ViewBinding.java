/*
 * Wires the four font-category buttons in a ChooseFontFragment view to that fragment. The
 * constructor finds each button by id and stores it in the fragment's field. It also attaches a
 * debounced click listener that calls the matching handler. unbind may run only once after
 * binding: it nulls the button fields and detaches every listener, and a second call throws.
 */
package com.solvenor.logomaker.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class ChooseFontFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a repeated call.
   */
  private ChooseFontFragment target;

  /**
   * The four views are kept here only so unbind can remove their click listeners.
   */
  private View modernView;
  private View handWrittenView;
  private View contemporaryView;
  private View calligraphyView;

  @UiThread
  public ChooseFontFragment_ViewBinding(final ChooseFontFragment fragment, View source) {
    target = fragment;

    View view;
    // Throws if the layout has no view with this id; the text names the field and handler for that
    // error message. castView fails the same way if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_font_modern, "field 'btnModern' and method 'onBtnFontModernClick'");
    fragment.btnModern = Utils.castView(view, R.id.btn_font_modern, "field 'btnModern'", Button.class);
    modernView = view;
    // The debouncing listener ignores further clicks until the main thread runs the task it posts
    // after a click, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onBtnFontModernClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_handwritten, "field 'btnHandWritten' and method 'onBtnFontHandWrittenClick'");
    fragment.btnHandWritten = Utils.castView(view, R.id.btn_font_handwritten, "field 'btnHandWritten'", Button.class);
    handWrittenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onBtnFontHandWrittenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_contemporary, "field 'btnContemporary' and method 'onBtnFontContemporaryClick'");
    fragment.btnContemporary = Utils.castView(view, R.id.btn_font_contemporary, "field 'btnContemporary'", Button.class);
    contemporaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onBtnFontContemporaryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_calligraphy, "field 'btnCalligraphy' and method 'onBtnFontCalligraphyClick'");
    fragment.btnCalligraphy = Utils.castView(view, R.id.btn_font_calligraphy, "field 'btnCalligraphy'", Button.class);
    calligraphyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onBtnFontCalligraphyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFontFragment target = this.target;
    // Reading into a local and nulling the field before clearing anything makes a repeated unbind
    // fail fast instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnModern = null;
    target.btnHandWritten = null;
    target.btnContemporary = null;
    target.btnCalligraphy = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    modernView.setOnClickListener(null);
    modernView = null;
    handWrittenView.setOnClickListener(null);
    handWrittenView = null;
    contemporaryView.setOnClickListener(null);
    contemporaryView = null;
    calligraphyView.setOnClickListener(null);
    calligraphyView = null;
  }
}
