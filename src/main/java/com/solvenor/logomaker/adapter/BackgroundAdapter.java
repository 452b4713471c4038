/*
 * Shows background images bundled in the app's assets. While the adapter is locked, items from
 * position 12 onward carry a lock icon. A tap on a free item reports it straight to the listener.
 * A tap on a locked item asks the listener for a purchase, and on success unlocks every item,
 * redraws the list and then reports the chosen background. The chosen background is kept in a
 * shared field so that the purchase callback can report it later.
 */
package com.solvenor.logomaker.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.model.Background;
import com.solvenor.logomaker.utils.PurchaseUtils;
import com.solvenor.logomaker.widget.PurchaseDialog;

import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    List<Background> backgrounds = new ArrayList<>();
    Context context;
    BackgroundAdapterListener listener;
    /**
     * Background from the last tap, which the purchase callback reads. A later tap before the
     * callback fires changes what gets reported.
     */
    Background mSelectedBG;
    /**
     * When true, items at index 12 and above are treated as paid.
     */
    boolean isLock;

    public BackgroundAdapter(Context context,boolean isLock) {
        this.context = context;
        this.isLock =isLock;
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    /**
     * Copies into the adapter's own list rather than keeping the caller's. It does not notify the
     * RecyclerView, so the caller has to trigger a redraw.
     */
    public void setBackgrounds(List<Background> backgrounds) {
        this.backgrounds.clear();
        this.backgrounds.addAll(backgrounds);
    }

    public void setListener(BackgroundAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw, so visible lock icons change only when rows are rebound.
     */
    public void setLock(boolean support) {
        this.isLock = support;
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
        Background background = backgrounds.get(position);
        Glide.with(context).load(Uri.parse("file:///android_asset/background/"+background.path)).into(holder.imageView);
        if (isLock){
            // Positions 0 to 11 stay free. With 20 items, rows 12 to 19 show the lock.
            if (position>=12)
                holder.mImgLock.setVisibility(View.VISIBLE);
            else
                holder.mImgLock.setVisibility(View.INVISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the lock
            // shows.
            holder.mImgLock.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);
        return new BackgroundViewHolder(view);
    }

    public interface BackgroundAdapterListener {
        void onBackgroundSelect(Background background);
        void requestPurchase(PurchaseUtils.OnPurchaseResult onPurchaseResult);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.imgLock)
        ImageView mImgLock;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> {
                if (listener == null) return;
                int position = getAdapterPosition();
                // Skips taps on rows that are being removed or not yet laid out.
                if (position == RecyclerView.NO_POSITION) return;
                mSelectedBG = backgrounds.get(position);
                if (isLock && position>=12){
                    listener.requestPurchase(new PurchaseUtils.OnPurchaseResult() {
                        @Override
                        public void onSuccess(PurchaseDialog.PURCHASE_PACK purchase_plan) {
                            // Unlocks the whole adapter, not just this item, and rebinds every row
                            // so all lock icons disappear.
                            isLock = false;
                            notifyDataSetChanged();
                            listener.onBackgroundSelect(mSelectedBG);
                        }

                        @Override
                        public void onTrial() {
                            listener.onBackgroundSelect(mSelectedBG);
                        }

                        @Override
                        public void onFailure(int requestCode, Throwable error) {

                        }
                    });
                }
                else {
                    listener.onBackgroundSelect(mSelectedBG);
                }
            });
        }
    }

}
