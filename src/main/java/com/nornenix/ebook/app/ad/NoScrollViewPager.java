/*
 * Keeps page changes under program control. On construction the pager's private scroller is
 * swapped for a FixedSpeedScroller by reflection, and both finger swiping and animated page
 * switches are turned off. Both flags are read on every touch event and by setCurrentItem(int), so
 * the setters can turn either behaviour back on at any time.
 */
package com.nornenix.ebook.app.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nornenix.ebook.app.widget.FixedSpeedScroller;

import java.lang.reflect.Field;

public class NoScrollViewPager extends ViewPager {
    /**
     * When false, both touch overrides return false, so the pager neither intercepts nor handles
     * gestures and they stay with other views.
     */
    private boolean touchScrollEnabled = true;
    /**
     * Used as smoothScroll only by setCurrentItem(int); the two-argument overload takes the
     * caller's value instead.
     */
    private boolean scrollAnimationEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        replaceScroller(this, this.getContext());
        setTouchScroll(false);
        setScrollAnimation(false);
    }

    private void replaceScroller(ViewPager viewPager, Context context) {
        try {
            // The field is looked up by name on ViewPager itself; any failure here leaves the
            // stock scroller in place.
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");

            mScrollerField.setAccessible(true);

            mScrollerField.set(viewPager, new FixedSpeedScroller(context));
        } catch (Exception e) {
            // keep the default scroller if the field cannot be replaced
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !touchScrollEnabled ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !touchScrollEnabled ? false : super.onInterceptTouchEvent(ev);
    }

    public void setTouchScroll(boolean touchScrollEnabled) {
        this.touchScrollEnabled = touchScrollEnabled;
    }

    public void setScrollAnimation(boolean scrollAnimationEnabled) {
        this.scrollAnimationEnabled = scrollAnimationEnabled;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, scrollAnimationEnabled);
    }
}
