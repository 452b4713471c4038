/*
 * Offers three purchase packs (monthly, yearly and one-time) in a dialog that cannot be cancelled.
 * It reports the user's choice, or a decline, to an OnPurchaseClickListener. The expected order is
 * with, then any of setTitle, showPack1 and setOnPurchaseEvent, then show. with builds a fresh
 * instance, inflates and binds its view, and fills in prices; each setter returns the static
 * sInstance for chaining. show creates the AlertDialog that each button handler dismisses after
 * notifying the listener, so show and setOnPurchaseEvent must both have run before any button is
 * tapped.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.SkuDetails;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.utils.PurchaseCached;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class PurchaseDialog {
    /**
     * Packs in the order monthly, yearly, one-time.
     */
    public static PURCHASE_PACK[] PACK_LIST = {PURCHASE_PACK.monthly, PURCHASE_PACK.yearly, PURCHASE_PACK.one_time};
    /**
     * Fixed price text keyed by each pack's label; inflateView does not read it.
     */
    public static HashMap<String, String> DEFAULT_PRICE_HASHMAP = new HashMap<String, String>() {{
        put(PURCHASE_PACK.monthly.getLabel(), "2.99$");
        put(PURCHASE_PACK.yearly.getLabel(), "5.49$");
        put(PURCHASE_PACK.one_time.getLabel(), "3.99$");
    }};
    @BindView(R.id.btnOneTime)
    Button btnOneTime;
    @BindView(R.id.btnYearly)
    Button btnYearly;
    @BindView(R.id.btnMonthly)
    Button btnMonthly;
    @BindView(R.id.row_pack_1)
    TableRow mRowPack1;
    @BindView(R.id.tvPrenium)
    TextView tvPrenium;
    @BindView(R.id.tvEverything)
    TextView tvEverything;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    View dialogView;
    private OnPurchaseClickListener mListener;

    private PurchaseDialog(Context context) {
        builder = new AlertDialog.Builder(context).setCancelable(false);
        mContext = context;
    }


    /**
     * A fresh instance always inflates here, because dialogView starts null. The parent check
     * detaches the view if it is already inside a parent, since a view can belong to only one
     * parent. Binding then fills the fields and click handlers used below.
     */
    private void inflateView() {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.layout_purchase_dialog, null);
            builder.setView(dialogView);
        }
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        ButterKnife.bind(this, dialogView);
        // Wraps the text in bold tags, which fromHtml turns into bold styling.
        tvPrenium.setText(Html.fromHtml("<b>" + mContext.getResources().getString(R.string.prenium1) + " </b>"));
        // Only the "get everything" part is bold; the one-time text follows it in plain style.
        tvEverything.setText(Html.fromHtml("<b>"
                + mContext.getResources().getString(R.string.get_everything)
                + " </b>" + mContext.getString(R.string.purchase_one_time)));
        // A pack shows its price from PurchaseCached when details are cached for it, and otherwise
        // the price stored for it in SharedPreferencesUtils. For example, with only yearly details
        // cached, the yearly button shows its priceText and the other two buttons show stored
        // prices.
        HashMap<PURCHASE_PACK, SkuDetails> skuDetailsHashMap = PurchaseCached.getInstance(builder.getContext().getApplicationContext()).getSkuDetailsHashMap();
        btnMonthly.setText(skuDetailsHashMap.get(PURCHASE_PACK.monthly) != null ? skuDetailsHashMap.get(PURCHASE_PACK.monthly).priceText : SharedPreferencesUtils.getInstance(mContext).getPricePack(PURCHASE_PACK.monthly));
        btnYearly.setText(skuDetailsHashMap.get(PURCHASE_PACK.yearly) != null ? skuDetailsHashMap.get(PURCHASE_PACK.yearly).priceText : SharedPreferencesUtils.getInstance(mContext).getPricePack(PURCHASE_PACK.yearly));
        btnOneTime.setText(skuDetailsHashMap.get(PURCHASE_PACK.one_time) != null ? skuDetailsHashMap.get(PURCHASE_PACK.one_time).priceText : SharedPreferencesUtils.getInstance(mContext).getPricePack(PURCHASE_PACK.one_time));

    }

    /**
     * Replaces sInstance on every call; the chaining setters return sInstance, which is the most
     * recently created instance.
     */
    public static PurchaseDialog with(Context context) {
        sInstance = new PurchaseDialog(context);
        sInstance.inflateView();
        return sInstance;
    }

    public PurchaseDialog setTitle(String title) {
        builder.setTitle(title);
        return sInstance;
    }

    /**
     * Resolves the string resource before passing it to the builder.
     */
    public PurchaseDialog setTitle(@StringRes int title) {
        builder.setTitle(builder.getContext().getResources().getString(title));
        return sInstance;
    }

    public PurchaseDialog setOnPurchaseEvent(OnPurchaseClickListener listener) {
        this.mListener = listener;
        return sInstance;
    }

    /**
     * Each purchase handler notifies the listener first and then dismisses the dialog created by
     * show.
     */
    @OnClick(R.id.btnMonthly)
    void onMonthlyClick() {
        mListener.onPurchase(PURCHASE_PACK.monthly);
        dialog.dismiss();
    }

    @OnClick(R.id.btnYearly)
    void onYearlyClick() {
        mListener.onPurchase(PURCHASE_PACK.yearly);
        dialog.dismiss();
    }

    @OnClick(R.id.btnOneTime)
    void onOneTimeClick() {
        mListener.onPurchase(PURCHASE_PACK.one_time);
        dialog.dismiss();
    }

    /**
     * GONE removes the row's space from the table as well as hiding the row.
     */
    public PurchaseDialog showPack1(boolean show) {
        if (!show) {
            mRowPack1.setVisibility(View.GONE);
        } else {
            mRowPack1.setVisibility(View.VISIBLE);
        }

        return sInstance;

    }


    /**
     * Builds a new AlertDialog from the builder on each call and stores it in dialog for the
     * handlers to dismiss. The no-title feature is requested before show, while the window's
     * content is not yet installed.
     */
    public void show() {
        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Lets the listener react to a decline before the dialog closes.
     */
    @OnClick(R.id.btn_no_thanks)
    void onNoThanksClick() {
        mListener.onNoThanks();
        dialog.dismiss();
    }

    public interface OnPurchaseClickListener {
        void onPurchase(PURCHASE_PACK pack);

        void onNoThanks();
    }

    /**
     * For every pack, the label equals the constant's name.
     */
    public enum PURCHASE_PACK {

        monthly("monthly"),
        yearly("yearly"),
        one_time("one_time");

        private String label;

        PURCHASE_PACK(String label) {
            this.label = label;
        }

        /**
         * Takes a PURCHASE_PACK parameter, so it is chosen when the argument's declared type is
         * PURCHASE_PACK; other calls go to the enum's own equals. Each label is distinct, so the
         * result is true only for the same constant.
         */
        public boolean equals(PURCHASE_PACK otherPurchase) {
            if (otherPurchase == null) return false;

            return this.label.equals(otherPurchase.getLabel());
        }

        public String getLabel() {
            return label;
        }


    }

    /**
     * Holds the latest instance made by with, which every setter returns.
     */
    private static PurchaseDialog sInstance;
    /**
     * Used for resource strings and for the stored-price lookup.
     */
    private Context mContext;

}
