/*
 * Wraps the purchase-screen layout in one object that holds typed references to its views, so
 * callers reach them without repeated id lookups. Callers get an instance from either inflate
 * method, which inflates the layout and hands the root to bind, or by calling bind directly on a
 * root they already have. bind looks up each id under the root and stops at the first required
 * view it cannot find, throwing with that view's resource name. Optional views may end up null,
 * and the loading section is wrapped in its own nested binding. Once built, the object only
 * exposes the views it found.
 */
package com.lanbenix.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.billing.R;
import com.lanbenix.billing.view.ShimmerFrameLayout;

public final class BlActivityDualWeeklyPurchaseBinding implements ViewBinding {
    /**
     * The view given to bind, returned by getRoot; every other field was found under it.
     */
    @NonNull
    private final View rootView;

    /**
     * Nullable fields such as this one are null when the bound layout has no view with that id,
     * because bind never fails on them, so callers must check them before use.
     */
    @Nullable
    public final AppCompatImageView blImageview;

    @NonNull
    public final AppCompatImageView btnCancel;

    @NonNull
    public final AppCompatButton btnPurchase;

    @NonNull
    public final ConstraintLayout clBannerPurchase;

    @NonNull
    public final ShimmerFrameLayout frameLayoutPurchase;

    @Nullable
    public final Barrier guideBarrier;

    @Nullable
    public final Guideline guideline;

    @NonNull
    public final ImageView imgGetPro;

    @NonNull
    public final LinearLayout llGetPro;

    /**
     * Holds a nested binding rather than a view; the view with id ll_loading is that binding's
     * root.
     */
    @NonNull
    public final BlLayoutLoadingBinding llLoading;

    @NonNull
    public final ConstraintLayout radioGroup;

    @NonNull
    public final AppCompatRadioButton rbDirect;

    @NonNull
    public final AppCompatRadioButton rbTrial;

    @NonNull
    public final ConstraintLayout rowDirect;

    @NonNull
    public final ConstraintLayout rowTrial;

    @NonNull
    public final RecyclerView rvAllFeatures;

    @Nullable
    public final ScrollView scroll;

    @Nullable
    public final ScrollView scrollView;

    @NonNull
    public final SwitchCompat swEnableFreeTrial;

    @NonNull
    public final TextView tvBestOffer;

    @NonNull
    public final TextView tvDirectPrice;

    @NonNull
    public final TextView tvDirectSubtitle;

    @NonNull
    public final TextView tvDirectTitle;

    @NonNull
    public final TextView tvGetPremium;

    @NonNull
    public final AppCompatTextView tvGuideDirect;

    @NonNull
    public final AppCompatTextView tvGuideTrial;

    @NonNull
    public final AppCompatTextView tvMessageTrial;

    @NonNull
    public final AppCompatTextView tvPolicy;

    @NonNull
    public final AppCompatTextView tvSub2Direct;

    @NonNull
    public final AppCompatTextView tvSub2Trial;

    @NonNull
    public final AppCompatTextView tvSub3;

    @NonNull
    public final TextView tvTrialPrice;

    @NonNull
    public final TextView tvTrialSubtitle;

    @NonNull
    public final TextView tvTrialTitle;

    @NonNull
    public final View view;

    /**
     * Private, so instances come only from bind, and only after every required lookup has returned
     * non-null; that is what makes the NonNull fields hold real views.
     */
    private BlActivityDualWeeklyPurchaseBinding(@NonNull View rootView,
            @Nullable AppCompatImageView blImageview, @NonNull AppCompatImageView btnCancel,
            @NonNull AppCompatButton btnPurchase, @NonNull ConstraintLayout clBannerPurchase,
            @NonNull ShimmerFrameLayout frameLayoutPurchase, @Nullable Barrier guideBarrier,
            @Nullable Guideline guideline, @NonNull ImageView imgGetPro,
            @NonNull LinearLayout llGetPro, @NonNull BlLayoutLoadingBinding llLoading,
            @NonNull ConstraintLayout radioGroup, @NonNull AppCompatRadioButton rbDirect,
            @NonNull AppCompatRadioButton rbTrial, @NonNull ConstraintLayout rowDirect,
            @NonNull ConstraintLayout rowTrial, @NonNull RecyclerView rvAllFeatures,
            @Nullable ScrollView scroll, @Nullable ScrollView scrollView,
            @NonNull SwitchCompat swEnableFreeTrial, @NonNull TextView tvBestOffer,
            @NonNull TextView tvDirectPrice, @NonNull TextView tvDirectSubtitle,
            @NonNull TextView tvDirectTitle, @NonNull TextView tvGetPremium,
            @NonNull AppCompatTextView tvGuideDirect, @NonNull AppCompatTextView tvGuideTrial,
            @NonNull AppCompatTextView tvMessageTrial, @NonNull AppCompatTextView tvPolicy,
            @NonNull AppCompatTextView tvSub2Direct, @NonNull AppCompatTextView tvSub2Trial,
            @NonNull AppCompatTextView tvSub3, @NonNull TextView tvTrialPrice,
            @NonNull TextView tvTrialSubtitle, @NonNull TextView tvTrialTitle, @NonNull View view) {
        this.rootView = rootView;
        this.blImageview = blImageview;
        this.btnCancel = btnCancel;
        this.btnPurchase = btnPurchase;
        this.clBannerPurchase = clBannerPurchase;
        this.frameLayoutPurchase = frameLayoutPurchase;
        this.guideBarrier = guideBarrier;
        this.guideline = guideline;
        this.imgGetPro = imgGetPro;
        this.llGetPro = llGetPro;
        this.llLoading = llLoading;
        this.radioGroup = radioGroup;
        this.rbDirect = rbDirect;
        this.rbTrial = rbTrial;
        this.rowDirect = rowDirect;
        this.rowTrial = rowTrial;
        this.rvAllFeatures = rvAllFeatures;
        this.scroll = scroll;
        this.scrollView = scrollView;
        this.swEnableFreeTrial = swEnableFreeTrial;
        this.tvBestOffer = tvBestOffer;
        this.tvDirectPrice = tvDirectPrice;
        this.tvDirectSubtitle = tvDirectSubtitle;
        this.tvDirectTitle = tvDirectTitle;
        this.tvGetPremium = tvGetPremium;
        this.tvGuideDirect = tvGuideDirect;
        this.tvGuideTrial = tvGuideTrial;
        this.tvMessageTrial = tvMessageTrial;
        this.tvPolicy = tvPolicy;
        this.tvSub2Direct = tvSub2Direct;
        this.tvSub2Trial = tvSub2Trial;
        this.tvSub3 = tvSub3;
        this.tvTrialPrice = tvTrialPrice;
        this.tvTrialSubtitle = tvTrialSubtitle;
        this.tvTrialTitle = tvTrialTitle;
        this.view = view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have no container to build LayoutParams for;
     * use the three-argument form when the destination container is known.
     */
    @NonNull
    public static BlActivityDualWeeklyPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlActivityDualWeeklyPurchaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because passing true makes
        // LayoutInflater return the parent, and bind would then search from the wrong root; parent
        // is still passed so the root gets matching LayoutParams.
        View root = inflater.inflate(R.layout.bl_activity_dual_weekly_purchase, parent, false);
        // Attaching happens by hand after inflation, and it needs a non-null parent whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing required view surfaces here as the exception thrown by bind, after the root
        // may already have been added to parent.
        return bind(root);
    }

    @NonNull
    public static BlActivityDualWeeklyPurchaseBinding bind(@NonNull View rootView) {
        // Optional views may be null; a missing required view breaks out with its id.
        int id;
        // The labeled block is the only way to skip the throw at its end: each failed required
        // lookup breaks out while id still holds that view's id, and only the return inside the
        // block leaves normally.
        missingId: {
            // Optional lookups also assign id but never break, so id names a view in the error
            // only when a required lookup failed right after setting it.
            id = R.id.bl_imageview;
            AppCompatImageView blImageview = ViewBindings.findChildViewById(rootView, id);
            id = R.id.btn_cancel;
            AppCompatImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
            // Checks run in source order and the first missing required view ends the search; for
            // example, if btn_cancel and btnPurchase are both absent, only btn_cancel is reported
            // and btnPurchase is never looked up.
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnPurchase;
            AppCompatButton btnPurchase = ViewBindings.findChildViewById(rootView, id);
            if (btnPurchase == null) {
                break missingId;
            }

            id = R.id.clBannerPurchase;
            ConstraintLayout clBannerPurchase = ViewBindings.findChildViewById(rootView, id);
            if (clBannerPurchase == null) {
                break missingId;
            }

            id = R.id.frameLayoutPurchase;
            ShimmerFrameLayout frameLayoutPurchase = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutPurchase == null) {
                break missingId;
            }

            // Barrier and Guideline are optional here, so a layout without them still binds and
            // leaves these fields null.
            id = R.id.guide_barrier;
            Barrier guideBarrier = ViewBindings.findChildViewById(rootView, id);

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);

            id = R.id.img_get_pro;
            ImageView imgGetPro = ViewBindings.findChildViewById(rootView, id);
            if (imgGetPro == null) {
                break missingId;
            }

            id = R.id.ll_get_pro;
            LinearLayout llGetPro = ViewBindings.findChildViewById(rootView, id);
            if (llGetPro == null) {
                break missingId;
            }

            id = R.id.ll_loading;
            // Looked up as a plain View because the field stores the binding built from it, not
            // the view itself.
            View llLoading = ViewBindings.findChildViewById(rootView, id);
            if (llLoading == null) {
                break missingId;
            }
            // The nested bind runs before radioGroup and every later view is looked up, so its
            // outcome comes first.
            BlLayoutLoadingBinding binding_llLoading = BlLayoutLoadingBinding.bind(llLoading);

            id = R.id.radioGroup;
            ConstraintLayout radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.rbDirect;
            AppCompatRadioButton rbDirect = ViewBindings.findChildViewById(rootView, id);
            if (rbDirect == null) {
                break missingId;
            }

            id = R.id.rbTrial;
            AppCompatRadioButton rbTrial = ViewBindings.findChildViewById(rootView, id);
            if (rbTrial == null) {
                break missingId;
            }

            id = R.id.rowDirect;
            ConstraintLayout rowDirect = ViewBindings.findChildViewById(rootView, id);
            if (rowDirect == null) {
                break missingId;
            }

            id = R.id.rowTrial;
            ConstraintLayout rowTrial = ViewBindings.findChildViewById(rootView, id);
            if (rowTrial == null) {
                break missingId;
            }

            id = R.id.rvAllFeatures;
            RecyclerView rvAllFeatures = ViewBindings.findChildViewById(rootView, id);
            if (rvAllFeatures == null) {
                break missingId;
            }

            // scroll and scrollView are both optional and checked independently; either, both or
            // neither may be null in the result.
            id = R.id.scroll;
            ScrollView scroll = ViewBindings.findChildViewById(rootView, id);

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);

            id = R.id.swEnableFreeTrial;
            SwitchCompat swEnableFreeTrial = ViewBindings.findChildViewById(rootView, id);
            if (swEnableFreeTrial == null) {
                break missingId;
            }

            id = R.id.tvBestOffer;
            TextView tvBestOffer = ViewBindings.findChildViewById(rootView, id);
            if (tvBestOffer == null) {
                break missingId;
            }

            id = R.id.tvDirectPrice;
            TextView tvDirectPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvDirectPrice == null) {
                break missingId;
            }

            id = R.id.tvDirectSubtitle;
            TextView tvDirectSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDirectSubtitle == null) {
                break missingId;
            }

            id = R.id.tvDirectTitle;
            TextView tvDirectTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDirectTitle == null) {
                break missingId;
            }

            id = R.id.tv_get_premium;
            TextView tvGetPremium = ViewBindings.findChildViewById(rootView, id);
            if (tvGetPremium == null) {
                break missingId;
            }

            id = R.id.tv_guide_direct;
            AppCompatTextView tvGuideDirect = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideDirect == null) {
                break missingId;
            }

            id = R.id.tv_guide_trial;
            AppCompatTextView tvGuideTrial = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideTrial == null) {
                break missingId;
            }

            id = R.id.tvMessageTrial;
            AppCompatTextView tvMessageTrial = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTrial == null) {
                break missingId;
            }

            id = R.id.tv_policy;
            AppCompatTextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPolicy == null) {
                break missingId;
            }

            id = R.id.tv_sub_2_direct;
            AppCompatTextView tvSub2Direct = ViewBindings.findChildViewById(rootView, id);
            if (tvSub2Direct == null) {
                break missingId;
            }

            id = R.id.tv_sub_2_trial;
            AppCompatTextView tvSub2Trial = ViewBindings.findChildViewById(rootView, id);
            if (tvSub2Trial == null) {
                break missingId;
            }

            id = R.id.tv_sub_3;
            AppCompatTextView tvSub3 = ViewBindings.findChildViewById(rootView, id);
            if (tvSub3 == null) {
                break missingId;
            }

            id = R.id.tvTrialPrice;
            TextView tvTrialPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTrialPrice == null) {
                break missingId;
            }

            id = R.id.tvTrialSubtitle;
            TextView tvTrialSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTrialSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTrialTitle;
            TextView tvTrialTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTrialTitle == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Reached only when every required lookup above returned non-null; optional views and
            // the nested binding are passed through as found.
            return new BlActivityDualWeeklyPurchaseBinding(rootView, blImageview, btnCancel,
                    btnPurchase, clBannerPurchase, frameLayoutPurchase, guideBarrier, guideline,
                    imgGetPro, llGetPro, binding_llLoading, radioGroup, rbDirect, rbTrial, rowDirect,
                    rowTrial, rvAllFeatures, scroll, scrollView, swEnableFreeTrial, tvBestOffer,
                    tvDirectPrice, tvDirectSubtitle, tvDirectTitle, tvGetPremium, tvGuideDirect,
                    tvGuideTrial, tvMessageTrial, tvPolicy, tvSub2Direct, tvSub2Trial, tvSub3,
                    tvTrialPrice, tvTrialSubtitle, tvTrialTitle, view);
        }
        // getResourceName turns the integer id into its package:type/entry form, such as one
        // ending in id/btn_cancel, so the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view is reported as a NullPointerException carrying that name, never
        // as a null return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
