/*
 * setTextures copies the list and redraws every row. Each bind loads that texture with Glide from
 * the app's assets and shows or hides the lock according to isLocked. The click handler is
 * attached once per holder and asks isLocked again, so the lock icon and what a tap does always
 * follow the same rule. Cell size is settled once per holder in onCreateViewHolder, since
 * largeItems is fixed at construction.
 */
package com.solvenor.logomaker.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.common.Constants;
import com.solvenor.logomaker.model.Background;

import java.util.ArrayList;
import java.util.List;

/**
 * Textures from the asset folder texture/. While showLock is on, every item from
 * Constants.FREE_TEXTURE_NUMBER on is premium: it shows a lock and a tap asks for a purchase
 * instead of choosing it. largeItems gives the picker screen's big cells; the text tool's strip
 * uses small ones.
 */
public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureViewHolder> {
    /**
     * This dp value is turned into pixels by screen density. At density 2.0, a small cell is 96x96
     * px.
     */
    private static final int SMALL_ITEM_DP = 48;
    private final List<Background> textures = new ArrayList<>();
    private final boolean largeItems;
    private final boolean showLock;
    private TextureAdapterListener listener;

    public TextureAdapter(boolean largeItems, boolean showLock) {
        this.largeItems = largeItems;
        this.showLock = showLock;
    }

    public void setTextures(List<Background> textures) {
        this.textures.clear();
        this.textures.addAll(textures);
        notifyDataSetChanged();
    }

    public void setListener(TextureAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Position is the index in the list setTextures gave, so the free textures are the first
     * FREE_TEXTURE_NUMBER of them in that order.
     */
    boolean isLocked(int position) {
        return showLock && position >= Constants.FREE_TEXTURE_NUMBER;
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }

    @NonNull
    @Override
    public TextureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);
        TextureViewHolder holder = new TextureViewHolder(view);
        // Large cells keep the sizes from item_background. Small cells overwrite width and height
        // on the existing layout params before the view is first measured.
        if (!largeItems) {
            int size = (int) (SMALL_ITEM_DP * parent.getResources().getDisplayMetrics().density);
            holder.imageView.getLayoutParams().width = size;
            holder.imageView.getLayoutParams().height = size;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TextureViewHolder holder, int position) {
        Glide.with(holder.imageView).load(Uri.parse("file:///android_asset/texture/" + textures.get(position).path)).into(holder.imageView);
        holder.imgLock.setVisibility(isLocked(position) ? View.VISIBLE : View.INVISIBLE);
    }

    public interface TextureAdapterListener {
        void onTextureClick(Background texture);

        void requestPurchase(Background texture);
    }

    class TextureViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView imgLock;

        TextureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            imgLock = itemView.findViewById(R.id.imgLock);
            // A tap with no listener set, or on a holder at NO_POSITION, does nothing. Otherwise a
            // locked item goes to requestPurchase and an unlocked one to onTextureClick.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (listener == null || position == RecyclerView.NO_POSITION) return;
                if (isLocked(position)) {
                    listener.requestPurchase(textures.get(position));
                } else {
                    listener.onTextureClick(textures.get(position));
                }
            });
        }
    }
}
