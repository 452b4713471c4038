/*
 * Lets a view holder change its look while the touch helper holds it and restore it afterwards;
 * SimpleItemTouchHelperCallback calls these two methods in that order.
 */
package com.solvenor.logomaker.helper;

public interface ItemTouchHelperViewHolder {

    /**
     * Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
     * Implementations should update the item view to indicate its active state.
     */
    void onItemSelected();


    /**
     * Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active item
     * state should be cleared.
     */
    void onItemClear();
}
