/*
 * Butter Knife binding for TxtDownloadSearchFragment: the constructor finds the history list, site
 * pager, tab strip and rectangle ad view by id and stores them in the fragment, and routes clicks
 * on the clear-history button to menuClick. unbind detaches that listener and nulls each field it
 * set.
 */
package com.nornenix.ebook.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.ad.ads.AdViewRectangle;
import com.nornenix.ebook.app.widget.ContentViewPager;

import lib.widget.indicator.view.TabIndicator;

public class TxtDownloadSearchFragment_ViewBinding implements Unbinder {
  public TxtDownloadSearchFragment target;

  public View clearHistoryView;

  @UiThread
  public TxtDownloadSearchFragment_ViewBinding(final TxtDownloadSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_listview, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ContentViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'mIndicator'", TabIndicator.class);
    // Each lookup is required, so a layout without one of these ids fails here with the quoted
    // field name in the error.
    target.mAdViewRectangle = Utils.findRequiredViewAsType(source, R.id.adview, "field 'mAdViewRectangle'", AdViewRectangle.class);
    view = Utils.findRequiredView(source, R.id.clear_history_btn, "method 'menuClick'");
    clearHistoryView = view;
    // Clicks pass through a debouncing listener, so rapid repeats reach menuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TxtDownloadSearchFragment target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mAdViewRectangle = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
