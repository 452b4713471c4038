/*
 * Holds typed references to the views of the lp_onboarding_bottom_bar layout so callers avoid
 * repeated lookups. The inflate overloads inflate that layout and pass its root to bind, which
 * finds each child by id and builds the binding. getRoot returns the ConstraintLayout root. bind
 * throws if any of three views is missing. The title, the description and the two placeholder
 * views may be null when the inflated layout lacks them.
 */
package com.lanbenix.languagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.billing.view.ShimmerFrameLayout;
import com.lanbenix.languagepicker.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class LpOnboardingBottomBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton lpContinueButton;

  @NonNull
  public final ShimmerFrameLayout lpContinueShimmer;

  /**
   * Nullable because bind does not require this view, so callers must check it before use.
   */
  @Nullable
  public final TextView lpDescription;

  @Nullable
  public final AppCompatTextView lpDescriptionPlaceholder;

  @NonNull
  public final DotsIndicator lpDotsIndicator;

  @Nullable
  public final TextView lpTitle;

  @Nullable
  public final AppCompatTextView lpTrialPlaceholder;

  private LpOnboardingBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton lpContinueButton, @NonNull ShimmerFrameLayout lpContinueShimmer,
      @Nullable TextView lpDescription, @Nullable AppCompatTextView lpDescriptionPlaceholder,
      @NonNull DotsIndicator lpDotsIndicator, @Nullable TextView lpTitle,
      @Nullable AppCompatTextView lpTrialPlaceholder) {
    this.rootView = rootView;
    this.lpContinueButton = lpContinueButton;
    this.lpContinueShimmer = lpContinueShimmer;
    this.lpDescription = lpDescription;
    this.lpDescriptionPlaceholder = lpDescriptionPlaceholder;
    this.lpDotsIndicator = lpDotsIndicator;
    this.lpTitle = lpTitle;
    this.lpTrialPlaceholder = lpTrialPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LpOnboardingBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LpOnboardingBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and then added by hand. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.lp_onboarding_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LpOnboardingBottomBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each required lookup writes its id into id before searching, so breaking out of this block
    // leaves id naming the first missing view. For example, if lpContinueShimmer is absent, id
    // holds R.id.lpContinueShimmer when control reaches the error below.
    missingId: {
      id = R.id.lpContinueButton;
      AppCompatButton lpContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (lpContinueButton == null) {
        break missingId;
      }

      id = R.id.lpContinueShimmer;
      ShimmerFrameLayout lpContinueShimmer = ViewBindings.findChildViewById(rootView, id);
      if (lpContinueShimmer == null) {
        break missingId;
      }

      // Optional views: absent in some layout variants.
      TextView lpDescription = ViewBindings.findChildViewById(rootView, R.id.lpDescription);

      AppCompatTextView lpDescriptionPlaceholder = ViewBindings.findChildViewById(rootView,
          R.id.lpDescriptionPlaceholder);

      id = R.id.lpDotsIndicator;
      DotsIndicator lpDotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lpDotsIndicator == null) {
        break missingId;
      }

      // Looked up with the resource id directly, so a missing title leaves id unchanged and just
      // stores null.
      TextView lpTitle = ViewBindings.findChildViewById(rootView, R.id.lpTitle);

      AppCompatTextView lpTrialPlaceholder = ViewBindings.findChildViewById(rootView,
          R.id.lpTrialPlaceholder);

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LpOnboardingBottomBarBinding((ConstraintLayout) rootView, lpContinueButton,
          lpContinueShimmer, lpDescription, lpDescriptionPlaceholder, lpDotsIndicator, lpTitle,
          lpTrialPlaceholder);
    }
    // Reached only through a break. The resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
