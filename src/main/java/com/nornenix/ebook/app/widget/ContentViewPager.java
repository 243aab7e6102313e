/*
 * Measures each page child with unlimited height and makes the pager exactly as tall as the
 * tallest child that belongs to the current page. It asks for a new layout whenever a page is
 * selected, so the height follows the selected page.
 */
package com.nornenix.ebook.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as its current page's content, so it can sit in a scrolling column under a
 * list.
 */
public class ContentViewPager extends ViewPager {

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PagerAdapter adapter = getAdapter();
        // The current page object comes only from a FragmentPagerAdapter. With any other adapter,
        // or an empty one, it stays null and every child counts, so the pager takes the height of
        // its tallest child.
        Object current = adapter instanceof FragmentPagerAdapter && adapter.getCount() > 0
                ? ((FragmentPagerAdapter) adapter).getItem(getCurrentItem()) : null;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (current == null || adapter.isViewFromObject(child, current)) {
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
