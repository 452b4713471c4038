/*
 * A caller attaches the check to a RecyclerView with enforceSingleScrollDirection. For a pager,
 * the RecyclerView comes from getRecyclerView. One Enforcer object watches both the touch stream
 * and the list's scroll state. It records where the most recent pointer went down. While the list
 * is not yet dragging, a move that runs more along the cross axis than the list's own axis stops
 * the list's scroll. It never consumes a touch event.
 */
package com.solvenor.logomaker.helper;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Locks a drag to the axis it starts on, so that a pager and the lists inside it do not both
 * scroll on a diagonal gesture.
 */
public class SingleScrollDirectionEnforcer {

    /**
     * ViewPager2 scrolls through its one child, a RecyclerView.
     */
    public static RecyclerView getRecyclerView(ViewPager2 viewPager) {
        // Casts the pager's first child, so it relies on ViewPager2 keeping its RecyclerView at
        // index 0.
        return (RecyclerView) viewPager.getChildAt(0);
    }

    public static void enforceSingleScrollDirection(RecyclerView recyclerView) {
        // The same object is registered for both roles, so the scroll state it records is the one
        // the touch check reads.
        Enforcer enforcer = new Enforcer();
        recyclerView.addOnItemTouchListener(enforcer);
        recyclerView.addOnScrollListener(enforcer);
    }

    private static class Enforcer extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        /**
         * -1 until the first down event.
         */
        private int pointerId = -1;
        private float startX;
        private float startY;

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pointerId = e.getPointerId(0);
                    startX = e.getX();
                    startY = e.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A newly pressed finger becomes the tracked pointer, and the start point is
                    // reset to it.
                    pointerId = e.getPointerId(e.getActionIndex());
                    startX = e.getX(e.getActionIndex());
                    startY = e.getY(e.getActionIndex());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // findPointerIndex returns -1 once the tracked finger has lifted, and the
                    // check is then skipped.
                    int index = e.findPointerIndex(pointerId);
                    // Once the list is dragging, its direction is settled and the check stops.
                    if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING && rv.getLayoutManager() != null) {
                        float dx = Math.abs(e.getX(index) - startX);
                        float dy = Math.abs(e.getY(index) - startY);
                        boolean horizontal = rv.getLayoutManager().canScrollHorizontally();
                        // On a horizontal list, dx = 10 and dy = 30 give dy > dx, so the list
                        // stops scrolling. Equal deltas leave it alone.
                        if (horizontal ? dy > dx : dx > dy) {
                            rv.stopScroll();
                        }
                    }
                    break;
            }
            // Always false, so the list never claims the gesture here and normal touch handling
            // goes on.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            scrollState = newState;
        }
    }
}
