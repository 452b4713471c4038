/*
 * A ViewPager that can advance itself one page every five seconds, wrapping from the last page to
 * the first, and that animates every page change over a fixed 500 ms. init swaps the pager's
 * internal scroller for FixedSpeedScroller through reflection. startSlide schedules SlidePage on a
 * Timer thread, and SlidePage posts each page change back to the view's thread.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollViewPager extends ViewPager {
    /**
     * Used as both the first delay and the interval between slides, in milliseconds.
     */
    private static final long PERIOD_TIME = 5000L;
    private Timer timer;
    private int slideCount;

    public AutoScrollViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        timer = new Timer();

        try {
            Field mScroller;
            // Reads a private ViewPager field by name. If it is missing or cannot be set, the
            // exceptions are swallowed and the pager keeps its default scroller and durations.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(),
                    new AccelerateDecelerateInterpolator());
            mScroller.set(this, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public void startSlide() {
        // Each call schedules another task on the same timer, so calling it twice advances two
        // pages per period.
        slideCount++;
        if (timer != null) {
            timer.schedule(new SlidePage(), PERIOD_TIME, PERIOD_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
            for (int i = 0; i < slideCount; i++) {
                timer.schedule(new SlidePage(), PERIOD_TIME, PERIOD_TIME);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    class SlidePage extends TimerTask {
        @Override
        public void run() {
            // The timer thread cannot touch views, so the change is posted. With three pages the
            // sequence is 0, 1, 2, 0. An adapter with at least one page must be set by the time
            // this runs, because the modulo divides by its count.
            post(() -> setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true));
        }
    }

    public class FixedSpeedScroller extends Scroller {

        /**
         * Animation length in milliseconds for every scroll, whatever duration the caller asks
         * for.
         */
        private int mDuration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        /**
         * This also covers the settle animation after a user swipe, since ViewPager starts that
         * through the scroller too.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
