/*
 * Binds the collapsed form of a collapsible native ad: a NativeAdView root holding an icon,
 * headline, body, notice text, a call-to-action button, an expand image and a LinearLayout panel.
 * Both inflate overloads build the tree and pass it to bind. bind resolves each child in turn and
 * returns an instance whose public fields give direct access to those views. Any absent child
 * stops binding with a NullPointerException naming that view's resource.
 */
package com.lanbenix.tormezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.tormezo.R;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class AmdLayoutCollapsibleNativeCollapsedBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final TextView adNotificationView;

  @NonNull
  public final ImageView amdBtnExpand;

  @NonNull
  public final LinearLayout amdPanelRoot;

  private AmdLayoutCollapsibleNativeCollapsedBinding(@NonNull NativeAdView rootView,
      @NonNull ImageView adAppIcon, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull TextView adNotificationView, @NonNull ImageView amdBtnExpand,
      @NonNull LinearLayout amdPanelRoot) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adNotificationView = adNotificationView;
    this.amdBtnExpand = amdBtnExpand;
    this.amdPanelRoot = amdPanelRoot;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AmdLayoutCollapsibleNativeCollapsedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutCollapsibleNativeCollapsedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only supplies layout parameters here. The one-argument overload passes
    // null and so gets a detached root, which the caller must add to a hierarchy itself.
    View root = inflater.inflate(R.layout.amd_layout_collapsible_native_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutCollapsibleNativeCollapsedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // holding the first child that was not found. For example, if the icon and body exist but the
    // call-to-action button does not, id equals R.id.ad_call_to_action and the message names that
    // resource. Lookups stop at the first miss, so later views are never searched.
    missingId: {
      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_notification_view;
      TextView adNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (adNotificationView == null) {
        break missingId;
      }

      id = R.id.amd_btn_expand;
      ImageView amdBtnExpand = ViewBindings.findChildViewById(rootView, id);
      if (amdBtnExpand == null) {
        break missingId;
      }

      id = R.id.amd_panel_root;
      LinearLayout amdPanelRoot = ViewBindings.findChildViewById(rootView, id);
      if (amdPanelRoot == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NativeAdView; any other root type throws
      // ClassCastException.
      return new AmdLayoutCollapsibleNativeCollapsedBinding((NativeAdView) rootView, adAppIcon,
          adBody, adCallToAction, adHeadline, adNotificationView, amdBtnExpand, amdPanelRoot);
    }
    // getResourceName gives a string of the form package:type/entry, so the message shows the
    // layout ID by name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
