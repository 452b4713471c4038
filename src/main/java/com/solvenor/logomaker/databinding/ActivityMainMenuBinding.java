/*
 * Binds the main menu layout, whose root is a DrawerLayout, to typed fields. Inflate builds the
 * tree and passes its root to bind. Bind looks up twelve required children by id and throws a
 * NullPointerException naming the first one it cannot find. The drawer itself is not looked up:
 * the root view fills both the private root field and the public drawerLayout field. A successful
 * bind therefore leaves every field non-null, and the root must stay a DrawerLayout.
 */
package com.solvenor.logomaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.widget.MainMenuButton;

public final class ActivityMainMenuBinding implements ViewBinding {
  /**
   * Private and the same object as drawerLayout; getRoot returns it typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MainMenuButton btnApplyWatermarkToPhoto;

  @NonNull
  public final MainMenuButton btnApplyWatermarkVideo;

  @NonNull
  public final MainMenuButton btnManageWatermark;

  /**
   * The field keeps the id's spelling as it stands, and bind looks up R.id.btnMyCreatation; the
   * layout id and that lookup must match exactly.
   */
  @NonNull
  public final MainMenuButton btnMyCreatation;

  @NonNull
  public final Button btnResetPurchase;

  @NonNull
  public final ConstraintLayout clGiftBox;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Holds the root view itself, not a child, so it is never missing once bind succeeds.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout flGetPro;

  @NonNull
  public final FrameLayout layoutAds;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvProDes2;

  /**
   * Private: only bind calls it, passing rootView for both rootView and drawerLayout.
   */
  private ActivityMainMenuBinding(@NonNull DrawerLayout rootView,
      @NonNull MainMenuButton btnApplyWatermarkToPhoto,
      @NonNull MainMenuButton btnApplyWatermarkVideo, @NonNull MainMenuButton btnManageWatermark,
      @NonNull MainMenuButton btnMyCreatation, @NonNull Button btnResetPurchase,
      @NonNull ConstraintLayout clGiftBox, @NonNull ConstraintLayout content,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout flGetPro,
      @NonNull FrameLayout layoutAds, @NonNull NavigationView navView, @NonNull Toolbar toolbar,
      @NonNull TextView tvProDes2) {
    this.rootView = rootView;
    this.btnApplyWatermarkToPhoto = btnApplyWatermarkToPhoto;
    this.btnApplyWatermarkVideo = btnApplyWatermarkVideo;
    this.btnManageWatermark = btnManageWatermark;
    this.btnMyCreatation = btnMyCreatation;
    this.btnResetPurchase = btnResetPurchase;
    this.clGiftBox = clGiftBox;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.flGetPro = flGetPro;
    this.layoutAds = layoutAds;
    this.navView = navView;
    this.toolbar = toolbar;
    this.tvProDes2 = tvProDes2;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the result is the inflated root, and attaching is
    // done below.
    View root = inflater.inflate(R.layout.activity_main_menu, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id before the lookup, so breaking out leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.btnApplyWatermarkToPhoto;
      MainMenuButton btnApplyWatermarkToPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyWatermarkToPhoto == null) {
        break missingId;
      }

      id = R.id.btnApplyWatermarkVideo;
      MainMenuButton btnApplyWatermarkVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyWatermarkVideo == null) {
        break missingId;
      }

      id = R.id.btnManageWatermark;
      MainMenuButton btnManageWatermark = ViewBindings.findChildViewById(rootView, id);
      if (btnManageWatermark == null) {
        break missingId;
      }

      id = R.id.btnMyCreatation;
      MainMenuButton btnMyCreatation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyCreatation == null) {
        break missingId;
      }

      id = R.id.btnResetPurchase;
      Button btnResetPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPurchase == null) {
        break missingId;
      }

      id = R.id.clGiftBox;
      ConstraintLayout clGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (clGiftBox == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so there is no missing-id check, and a
      // root of another type throws ClassCastException here instead of the error below.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.flGetPro;
      LinearLayout flGetPro = ViewBindings.findChildViewById(rootView, id);
      if (flGetPro == null) {
        break missingId;
      }

      id = R.id.layoutAds;
      FrameLayout layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }

      id = R.id.navView;
      // navView is found anywhere below the root, so bind does not depend on where the layout
      // nests it inside the drawer.
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvProDes2;
      TextView tvProDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProDes2 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root appears twice in the argument
      // list, as rootView and as drawerLayout.
      return new ActivityMainMenuBinding((DrawerLayout) rootView, btnApplyWatermarkToPhoto,
          btnApplyWatermarkVideo, btnManageWatermark, btnMyCreatation, btnResetPurchase, clGiftBox,
          content, drawerLayout, flGetPro, layoutAds, navView, toolbar, tvProDes2);
    }
    // For example, a layout with every view but layoutAds stops at that check with id set to
    // R.id.layoutAds; the navView, toolbar and tvProDes2 lookups are never run, and the message
    // names layoutAds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
