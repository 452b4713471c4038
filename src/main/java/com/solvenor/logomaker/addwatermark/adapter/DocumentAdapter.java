/*
 * setDocuments keeps the given list and resets the selection to 0 when the old index no longer
 * fits in it. Cells are plain ImageViews built in code, with the selection colour set as the
 * background behind the Glide-loaded photo. A tap sets selectedIndex, rebinds only the two cells
 * that changed, then calls the listener with the new and the previous document.
 */
package com.solvenor.logomaker.addwatermark.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.addwatermark.model.ExtWmDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of picked photos above the editor. The selected one is framed; a tap on another
 * selects it and reports it together with the one selected before.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    private List<ExtWmDocument> documents = new ArrayList<>();
    private int selectedIndex = 0;
    private OnDocumentClickListener listener;

    public void setDocuments(List<ExtWmDocument> documents) {
        this.documents = documents;
        // For example, with index 4 and a new list of 3 photos, the selection falls back to the
        // first photo. A shorter list that still holds the index keeps it.
        if (selectedIndex >= documents.size()) {
            selectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnDocumentClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is 64dp square with padding of one sixteenth of that on each side. At density
        // 3.0, that is 192 px with 12 px of padding.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(size / 16, size / 16, size / 16, size / 16);
        return new DocumentViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setBackgroundColor(position == selectedIndex ? ContextCompat.getColor(imageView.getContext(), R.color.primary_purple) : Color.TRANSPARENT);
        Glide.with(imageView).load(documents.get(position).image.path).into(imageView);
        imageView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            // Tapping the selected cell does nothing, so the listener never gets the same document
            // as both new and old.
            if (index == RecyclerView.NO_POSITION || index == selectedIndex) {
                return;
            }
            // The old document is read before selectedIndex changes. After that line, the index
            // points at the new one.
            ExtWmDocument oldDocument = documents.get(selectedIndex);
            int oldIndex = selectedIndex;
            selectedIndex = index;
            // Only the two affected rows are rebound, so the other photos are not reloaded.
            notifyItemChanged(oldIndex);
            notifyItemChanged(index);
            if (listener != null) {
                listener.onClick(documents.get(index), oldDocument);
            }
        });
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public interface OnDocumentClickListener {
        void onClick(ExtWmDocument newDocument, ExtWmDocument oldDocument);
    }

    static class DocumentViewHolder extends RecyclerView.ViewHolder {
        DocumentViewHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
