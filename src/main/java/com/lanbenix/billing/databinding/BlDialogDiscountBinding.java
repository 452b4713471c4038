/*
 * Binds the discount dialog layout to typed fields. inflate builds R.layout.bl_dialog_discount and
 * passes its root to bind. bind looks up each of the 13 child views by id and builds the binding
 * only when every one is found; otherwise it throws NullPointerException naming the first missing
 * id. The root itself is cast to ConstraintLayout, so the layout's top view must be one.
 */
package com.lanbenix.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.billing.R;
import com.lanbenix.billing.view.TimerView;

/**
 * View binding for R.layout.bl_dialog_discount. Every child view is required.
 */
public final class BlDialogDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBuy;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgDiscountText;

  /**
   * Typed as TextView, so the view with id ll_description must be a TextView or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final TextView llDescription;

  /**
   * The view with id timer_view must be a TimerView or a subclass for the assignment in bind to
   * succeed.
   */
  @NonNull
  public final TimerView timerView;

  @NonNull
  public final TextView tvGetPremium;

  @NonNull
  public final TextView tvLimitedTimeOffer;

  @NonNull
  public final TextView tvOfferExpire;

  @NonNull
  public final TextView tvPolicy1;

  @NonNull
  public final TextView tvPolicy2;

  @NonNull
  public final TextView tvPrice;

  /**
   * Private, so bind is the only way to create one, and every field is then non-null.
   */
  private BlDialogDiscountBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnBuy,
      @NonNull ImageView btnClose, @NonNull ConstraintLayout clContent,
      @NonNull ImageView imgBackground, @NonNull ImageView imgDiscountText,
      @NonNull TextView llDescription, @NonNull TimerView timerView,
      @NonNull TextView tvGetPremium, @NonNull TextView tvLimitedTimeOffer,
      @NonNull TextView tvOfferExpire, @NonNull TextView tvPolicy1, @NonNull TextView tvPolicy2,
      @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnClose = btnClose;
    this.clContent = clContent;
    this.imgBackground = imgBackground;
    this.imgDiscountText = imgDiscountText;
    this.llDescription = llDescription;
    this.timerView = timerView;
    this.tvGetPremium = tvGetPremium;
    this.tvLimitedTimeOffer = tvLimitedTimeOffer;
    this.tvOfferExpire = tvOfferExpire;
    this.tvPolicy1 = tvPolicy1;
    this.tvPolicy2 = tvPolicy2;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlDialogDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlDialogDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand. The parent is still passed so layout
    // params are generated from it.
    View root = inflater.inflate(R.layout.bl_dialog_discount, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlDialogDiscountBinding bind(@NonNull View rootView) {
    // Holds the id tried last, so the error after the block can name the view that was not found.
    int id;
    // A break leaves this labeled block, skipping the return and falling through to the error
    // below.
    missingId: {
      id = R.id.btn_buy;
      // Searches inside rootView for the id and returns null when no view has it.
      AppCompatButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.img_discount_text;
      ImageView imgDiscountText = ViewBindings.findChildViewById(rootView, id);
      if (imgDiscountText == null) {
        break missingId;
      }

      id = R.id.ll_description;
      TextView llDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDescription == null) {
        break missingId;
      }

      id = R.id.timer_view;
      TimerView timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }

      id = R.id.tv_get_premium;
      TextView tvGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPremium == null) {
        break missingId;
      }

      id = R.id.tv_limited_time_offer;
      TextView tvLimitedTimeOffer = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitedTimeOffer == null) {
        break missingId;
      }

      id = R.id.tv_offer_expire;
      TextView tvOfferExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferExpire == null) {
        break missingId;
      }

      id = R.id.tvPolicy1;
      TextView tvPolicy1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy1 == null) {
        break missingId;
      }

      id = R.id.tvPolicy2;
      TextView tvPolicy2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy2 == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all 13 lookups succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new BlDialogDiscountBinding((ConstraintLayout) rootView, btnBuy, btnClose, clContent,
          imgBackground, imgDiscountText, llDescription, timerView, tvGetPremium,
          tvLimitedTimeOffer, tvOfferExpire, tvPolicy1, tvPolicy2, tvPrice);
    }
    // getResourceName gives the full package:type/entry name of the missing id, so the message
    // points to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
