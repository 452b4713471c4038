/*
 * Callback through which a view holder asks whoever owns the touch helper to start dragging it.
 */
package com.solvenor.logomaker.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
