/*
 * The background effect strip: one thumbnail per effect, loaded from the effect assets;
 * a tap hands the effect to the listener.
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

import com.bumptech.glide.Glide;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.model.Background;
import com.solvenor.logomaker.utils.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    /**
     * The adapter's own copy of the items; setTextures replaces its contents.
     */
    private final List<Background> effects = new ArrayList<>();
    private final Context context;
    private TextureAdapterListener listener;

    public EffectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list and sends no change notification itself, so the caller must notify the
     * adapter before the new items show.
     */
    public void setTextures(List<Background> textures) {
        effects.clear();
        effects.addAll(textures);
    }

    public void setListener(TextureAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
        Background effect = effects.get(position);
        Glide.with(context).load(Uri.parse("file:///android_asset/" + AssetUtils.EFFECT_DIR + "/" + effect.path)).into(holder.imageView);
        // A new click listener is set on each bind, replacing the one from the view's previous
        // item.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not bind time, so a moved item reports its
            // current effect. Clicks with no listener or no position are ignored.
            if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onTextureClick(effects.get(holder.getBindingAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public interface TextureAdapterListener {
        void onTextureClick(Background texture);
    }

    /**
     * Static, since it only holds the thumbnail view, which is found once per inflated item.
     */
    static class EffectViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        EffectViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
