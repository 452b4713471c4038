/*
 * Shapes come from mList, which setListShape replaces as a whole. The highlight starts on the
 * first shape and moves on a tap or through setSelectItem. Each bind wraps the BGShape, used as
 * the path, in a new ShapeDrawable. The drawable's colour depends on whether that row is the
 * selected one. The tap handler lives in the holder: it moves the selection, redraws every row,
 * then hands the tapped shape to the listener.
 */
package com.solvenor.logomaker.adapter;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.model.BGShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of background shapes, each drawn from its 24x24 path; the selected one is drawn in the accent
 * colour. Positions are the indexes of mList.
 */
public class RVShapeAdapter extends RecyclerView.Adapter<RVShapeAdapter.ShapeViewHolder> {
    private static final float PATH_SIZE = 24f;
    public List<BGShape> mList = new ArrayList<>();
    /**
     * Starting at 0 instead of -1 means getCurrentSelectedShape returns the first shape before any
     * tap. It needs a non-empty list.
     */
    private int selectedPosition = 0;
    private BGShapeAdapterListener listener;

    public void setListShape(List<BGShape> list) {
        mList = list;
    }

    public BGShape getCurrentSelectedShape() {
        return mList.get(selectedPosition);
    }

    /**
     * Only the index changes here. Rows keep their old colours until something calls a notify
     * method.
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
    }

    public void setListener(BGShapeAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_shape, parent, false);
        return new ShapeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
        BGShape shape = mList.get(position);
        // Passing PATH_SIZE as the standard width and height makes PathShape scale the 24x24 path
        // to whatever bounds the ImageView gives the drawable.
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(shape, PATH_SIZE, PATH_SIZE));
        drawable.getPaint().setColor(position == selectedPosition
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent) : Color.DKGRAY);
        // The cast requires the root of item_pk_shape to be an ImageView.
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageDrawable(drawable);
        imageView.setContentDescription(shape.getTitle());
    }

    public interface BGShapeAdapterListener {
        void onShapeClick(BGShape shape);
    }

    class ShapeViewHolder extends RecyclerView.ViewHolder {
        ShapeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, so it matches the row's current place
                // in mList. NO_POSITION is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onShapeClick(mList.get(position));
                }
            });
        }
    }
}
