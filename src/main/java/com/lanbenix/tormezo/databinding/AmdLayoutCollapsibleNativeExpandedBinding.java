/*
 * Binds the expanded form of a collapsible native ad: a NativeAdView root holding a MediaView, a
 * second ImageView, headline, notice text, a call-to-action button, a collapse image and a
 * LinearLayout panel. Inflation flows into bind, which finds each child by ID and yields an
 * instance that exposes them as public fields. If a child is missing, bind throws instead, naming
 * the first one it could not find. Unlike the collapsed binding it has no icon or body fields, so
 * code that switches between the two must handle those separately.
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
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class AmdLayoutCollapsibleNativeExpandedBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adNotificationView;

  @NonNull
  public final ImageView amdBtnCollapse;

  @NonNull
  public final ImageView amdMediaBlurBg;

  @NonNull
  public final LinearLayout amdPanelRoot;

  private AmdLayoutCollapsibleNativeExpandedBinding(@NonNull NativeAdView rootView,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull MediaView adMedia, @NonNull TextView adNotificationView,
      @NonNull ImageView amdBtnCollapse, @NonNull ImageView amdMediaBlurBg,
      @NonNull LinearLayout amdPanelRoot) {
    this.rootView = rootView;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adNotificationView = adNotificationView;
    this.amdBtnCollapse = amdBtnCollapse;
    this.amdMediaBlurBg = amdMediaBlurBg;
    this.amdPanelRoot = amdPanelRoot;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AmdLayoutCollapsibleNativeExpandedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmdLayoutCollapsibleNativeExpandedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated NativeAdView itself instead of the
    // parent, while a non-null parent still shapes its layout parameters. The view is attached
    // below only on request.
    View root = inflater.inflate(R.layout.amd_layout_collapsible_native_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmdLayoutCollapsibleNativeExpandedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: id is updated before every lookup, so a
    // break carries the missing child's ID out to the exception. If adMedia is the first missing
    // view, the button and headline found before it are discarded, and id is R.id.ad_media.
    missingId: {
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

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_notification_view;
      TextView adNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (adNotificationView == null) {
        break missingId;
      }

      id = R.id.amd_btn_collapse;
      ImageView amdBtnCollapse = ViewBindings.findChildViewById(rootView, id);
      if (amdBtnCollapse == null) {
        break missingId;
      }

      id = R.id.amd_media_blur_bg;
      ImageView amdMediaBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (amdMediaBlurBg == null) {
        break missingId;
      }

      id = R.id.amd_panel_root;
      LinearLayout amdPanelRoot = ViewBindings.findChildViewById(rootView, id);
      if (amdPanelRoot == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NativeAdView; a different root type fails with
      // ClassCastException.
      return new AmdLayoutCollapsibleNativeExpandedBinding((NativeAdView) rootView, adCallToAction,
          adHeadline, adMedia, adNotificationView, amdBtnCollapse, amdMediaBlurBg, amdPanelRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
