/*
 * A ViewPager whose swipe paging is off by default; setNoScroll(false) turns it back on, while
 * setCurrentItem still changes pages from code in either state.
 */
package com.nornenix.ebook.app.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	
	private boolean noScroll = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}
	 
	public NoScrollViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	 
	public void setNoScroll(boolean noScroll)
	{
		this.noScroll = noScroll;
	}
	  
	@Override
	public void scrollTo(int x, int y)
	{
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here and in onInterceptTouchEvent means the pager never takes the
		// gesture, so touches reach only the page's own views.
		if(noScroll)
			return false;
		return super.onTouchEvent(ev);
	}
	 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(noScroll)
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setCurrentItem(int index, boolean smoothScroll)
	{
		super.setCurrentItem(index, smoothScroll);
	}

	@Override
	public void setCurrentItem(int index)
	{
		super.setCurrentItem(index);
	}
}
