/*
 * The wizard's template grid: one built preview per logo template; a tap hands the template to
 * the listener.
 */
package com.solvenor.logomaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.model.LogoTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows mirror the templates list one to one, so a row's position is also the index used to find
 * the template that a tap reports.
 */
public class LogoTemplateAdapter extends RecyclerView.Adapter<LogoTemplateAdapter.TemplateViewHolder> {
    private final List<LogoTemplate> templates = new ArrayList<>();
    private LogoTemplateListener listener;

    /**
     * The given list is copied into the adapter's own list, so later changes to the caller's list
     * do not reach the grid. No notify call is made here.
     */
    public void setTemplates(List<LogoTemplate> templates) {
        this.templates.clear();
        this.templates.addAll(templates);
    }

    public void setListener(LogoTemplateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logo_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        // Binding only sets the bitmap the template already holds. No image is decoded or scaled
        // here.
        holder.imageView.setImageBitmap(templates.get(position).preview);
        // The position is read again when the tap happens, not taken from the bind, because
        // holders are reused and rows can move after binding. A holder at NO_POSITION, or a tap
        // before setListener, is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onTemplateSelect(templates.get(holder.getBindingAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public interface LogoTemplateListener {
        void onTemplateSelect(LogoTemplate template);
    }

    /**
     * The ImageView is looked up once when the holder is created, so each bind reuses it.
     */
    static class TemplateViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        TemplateViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
