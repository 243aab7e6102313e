/*
 * Extends `NestedScrollView` to report scrolling to two optional listeners. Every offset change is
 * forwarded to `ScrollListener`. `ScrollStatusListener` receives `onScrollStarted` once per
 * gesture: the `triggered` and `blocked` flags suppress repeats until the view's own touch
 * listener clears them on `ACTION_UP`.
 */
package com.nornenix.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.nornenix.ebook.app.listener.ScrollStatusListener;

public class ObservableScrollView extends NestedScrollView implements View.OnTouchListener {

    public ScrollListener scrollListener;
    public ScrollStatusListener scrollStatusListener;
    /**
     * `triggered` and `blocked` are always set and cleared together.
     */
    public boolean triggered;
    public boolean blocked;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view is its own touch listener; replacing it with another `setOnTouchListener` call
        // would stop the flags from resetting.
        setOnTouchListener(this);
    }

    /**
     * Needs a non-null `scrollStatusListener`; `onScrollChanged` checks this before calling.
     */
    public final void notifyScrollStatus() {
        if (triggered || blocked) {
            return;
        }
        triggered = true;
        blocked = true;
        scrollStatusListener.onScrollStarted();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        // Scroll changes that arrive after the finger lifts, such as a fling, find the flags
        // cleared and report a new start.
        if (scrollStatusListener != null) {
            notifyScrollStatus();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the finger ends the gesture, so the next one reports its start; returning
            // false leaves normal touch scrolling unchanged.
            triggered = false;
            blocked = false;
        }
        return false;
    }

    public void setOnObservableScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnScrollStatusListener(ScrollStatusListener scrollStatusListener) {
        this.scrollStatusListener = scrollStatusListener;
    }

    public interface ScrollListener {
        void onScrolled(int dx, int dy, int oldx, int oldy);
    }
}
