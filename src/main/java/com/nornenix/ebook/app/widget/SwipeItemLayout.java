/*
 * Lays the second child out just past the row's right edge and shows it by scrolling the row left
 * by up to the menu's width. The nested listener turns RecyclerView touches into those scrolls and
 * remembers the one row it opened. It intercepts on a down only to close that row, and on a move
 * once the drag is horizontal; onTouchEvent then moves the row and snaps it on release.
 */
package com.nornenix.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose second child (its menu, e.g. a delete button) waits right of the row and slides
 * in when the row is swiped left; SwipeItemTouchListener drives the rows of a RecyclerView.
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Assumes a second child exists. The menu keeps the top and bottom the frame gave it, but
        // it starts at the row's width, off screen until the row scrolls.
        View menu = getChildAt(1);
        menu.layout(getWidth(), menu.getTop(), getWidth() + menu.getMeasuredWidth(), menu.getBottom());
    }

    public int getMenuWidth() {
        return getChildAt(1).getMeasuredWidth();
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(getMenuWidth(), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * A horizontal drag on a SwipeItemLayout row moves it, and on release it snaps open when more
     * than half of its menu shows. While a row is open, a touch anywhere but on its menu closes it
     * and goes no further.
     */
    public static class SwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touched, openItem;
        private float downX, downY;
        private int startScroll;
        private boolean dragging;

        public SwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    if (openItem != null && openItem.isOpen()) {
                        // The menu shows from right minus the menu width to right, so with a
                        // 400-wide row and a 120-wide menu, a down at x below 280 counts as off
                        // the menu.
                        if (touched != openItem || e.getX() < openItem.getRight() - openItem.getMenuWidth()) {
                            openItem.close();
                            openItem = null;
                            touched = null;
                            return true;
                        }
                    }
                    // The scroll at the down is the base of the drag, so dragging an open row
                    // right from 120 closes it gradually.
                    startScroll = touched == null ? 0 : touched.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // Returning true makes the RecyclerView send the rest of the gesture to
                    // onTouchEvent, while a mostly vertical move stays false and the list scrolls
                    // as usual.
                    dragging = touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY);
                    return dragging;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging) {
                return;
            }
            // Moving left raises the scroll: a start of 0 with a down at 300 and the finger now at
            // 220 gives 80, clamped between 0 and the menu width.
            int scroll = (int) Math.max(0, Math.min(touched.getMenuWidth(), startScroll + downX - e.getX()));
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    touched.scrollTo(scroll, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // With a 120-wide menu, a release at 61 opens the row and a release at 60
                    // closes it.
                    if (scroll > touched.getMenuWidth() / 2) {
                        touched.open();
                        openItem = touched;
                    } else {
                        touched.close();
                    }
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
