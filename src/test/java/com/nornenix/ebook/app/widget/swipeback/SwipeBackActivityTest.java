/*
 * Robolectric test of SwipeBackActivity's swipe-to-finish. It sends synthetic touch sequences to
 * the window's decor view and checks isFinishing, and it separately checks the direct finish call.
 */
package com.nornenix.ebook.app.widget.swipeback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

    private static void swipe(View decor, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Each swipe is a down, one move straight to toX and an up, 50 ms apart, all at y=200.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 200, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void swipeFromEdgeFinishesUnlessGestureOff() {
        SwipeBackActivity activity = Robolectric.setupActivity(SwipeBackActivity.class);
        View decor = activity.getWindow().getDecorView();
        swipe(decor, 100, 300);
        assertFalse("a swipe away from the edge does nothing", activity.isFinishing());
        activity.setSwipeBackEnable(false);
        // This swipe starts at x=2, near the left edge, so only the disabled setting keeps it from
        // finishing.
        swipe(decor, 2, 300);
        assertFalse(activity.isFinishing());
        activity.setSwipeBackEnable(true);
        // Same edge start but only 28 px of travel.
        swipe(decor, 2, 30);
        assertFalse("a short swipe springs back", activity.isFinishing());
        // The same activity is reused throughout, so this last swipe also shows that the earlier
        // ones left it unfinished.
        swipe(decor, 2, 300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scrollToFinishActivityFinishes() {
        SwipeBackActivity activity = Robolectric.setupActivity(SwipeBackActivity.class);
        activity.scrollToFinishActivity();
        assertTrue(activity.isFinishing());
    }
}
