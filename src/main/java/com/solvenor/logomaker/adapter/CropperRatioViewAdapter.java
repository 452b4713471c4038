/*
 * Lists every RatioType in declaration order, one text item each, and keeps selectedPosition as
 * the single highlighted item.
 */
package com.solvenor.logomaker.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.listener.CropperRatioListener;

/**
 * Row of crop ratios; a tap highlights the ratio and reports its position to the listener.
 */
public class CropperRatioViewAdapter extends RecyclerView.Adapter<CropperRatioViewAdapter.RatioViewHolder> {
    private final RatioType[] ratios = RatioType.values();
    private final CropperRatioListener listener;
    /**
     * Starts at 0, so the free ratio is highlighted until a tap.
     */
    private int selectedPosition = 0;

    public CropperRatioViewAdapter(CropperRatioListener listener) {
        this.listener = listener;
    }

    public RatioType getItemAt(int position) {
        return ratios[position];
    }

    @Override
    public int getItemCount() {
        return ratios.length;
    }

    @NonNull
    @Override
    public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_ratio, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RatioViewHolder holder, int position) {
        RatioType ratio = ratios[position];
        TextView textView = (TextView) holder.itemView;
        // Position 0 shows the free label; the others show x:y, so R_16_9 reads 16:9.
        textView.setText(position == 0 ? textView.getContext().getString(R.string.pk_free) : ratio.getX() + ":" + ratio.getY());
        // The color is set on every bind, so a recycled view does not keep an old highlight.
        textView.setTextColor(position == selectedPosition
                ? ContextCompat.getColor(textView.getContext(), R.color.colorAccent) : Color.BLACK);
    }

    /**
     * Not static, so its click handler can change selectedPosition and call the listener.
     */
    class RatioViewHolder extends RecyclerView.ViewHolder {
        RatioViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A click while the item has no adapter position is dropped.
                if (position == RecyclerView.NO_POSITION) return;
                selectedPosition = position;
                // Rebinding all items moves the highlight from the old item to the new one.
                notifyDataSetChanged();
                // The listener gets the position; getItemAt turns it back into a RatioType.
                listener.onRatioSelect(position);
            });
        }
    }
}
