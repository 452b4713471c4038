/*
 * Adapter hooks for reordering an item by drag or removing one on dismiss.
 */
package com.solvenor.logomaker.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
