/*
 * The text editor's font grid: one sample per font in asset order, the selected one highlighted.
 * Names and typefaces are parallel lists, so a position selects the same font in both.
 */
package com.solvenor.logomaker.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;

import java.util.ArrayList;
import java.util.List;

public class RVFontsAdapter extends RecyclerView.Adapter<RVFontsAdapter.FontViewHolder> {
    private List<String> names = new ArrayList<>();
    private List<Typeface> typefaces = new ArrayList<>();
    /**
     * -1 means no cell is highlighted. indexOf also returns -1 for a name or typeface that is not
     * in the lists, so such a call clears the highlight.
     */
    private int selectedPosition = -1;
    private FontSelectListener listener;

    public List<String> getNames() {
        return names;
    }

    /**
     * The caller's list is kept as it is, not copied, and no notify call is made. Here names serve
     * only getItemCount and the lookup by name in setSelectedTypeface.
     */
    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public void setTypefaces(ArrayList<Typeface> typefaces) {
        this.typefaces = typefaces;
        notifyDataSetChanged();
    }

    public void setFontSelectListener(FontSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The cell is found by name. Because the lists are parallel, the same index marks that font's
     * typeface.
     */
    public void setSelectedTypeface(String name) {
        selectedPosition = names.indexOf(name);
        notifyDataSetChanged();
    }

    /**
     * The cell is found by Typeface equality. For a font present in both lists, this gives the
     * same cell as the lookup by its name.
     */
    public void setSelectedTypeface(Typeface typeface) {
        selectedPosition = typefaces.indexOf(typeface);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        // Only the typeface changes from row to row. This method never sets the sample text
        // itself.
        holder.textView.setTypeface(typefaces.get(position));
        boolean selected = position == selectedPosition;
        holder.textView.setBackgroundColor(selected
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent) : Color.WHITE);
        holder.textView.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The selection moves before the listener is called. notifyDataSetChanged rebinds
            // every row, so the old cell loses its highlight in the same pass that draws the new
            // one.
            selectedPosition = pos;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFontSelect(typefaces.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count uses the shorter list, so a bind never reads past the end of either. For
        // example, 20 names and 18 typefaces give 18 rows.
        return Math.min(names.size(), typefaces.size());
    }

    public interface FontSelectListener {
        void onFontSelect(Typeface typeface, int position);
    }

    static class FontViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        FontViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
