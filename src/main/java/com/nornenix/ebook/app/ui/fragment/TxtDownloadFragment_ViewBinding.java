/*
 * Butter Knife binding for TxtDownloadFragment: the constructor looks up each required view in the
 * inflated layout, stores it in the fragment's fields and routes clicks on the close, back and
 * download-list buttons to menuClick. The views that carry listeners are kept here so unbind can
 * detach those listeners and null every field it set.
 */
package com.nornenix.ebook.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;

import lib.widget.indicator.view.TabIndicator;

public class TxtDownloadFragment_ViewBinding implements Unbinder {
  public TxtDownloadFragment target;

  public View searchCloseView;

  public View backView;

  public View downloadListView;

  @UiThread
  public TxtDownloadFragment_ViewBinding(final TxtDownloadFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchET'", EditText.class);
    // The close button is both a bound field and a click target, so one lookup serves both and the
    // description names both for the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.search_close_btn, "field 'mCloseLayout' and method 'menuClick'");
    target.mCloseLayout = Utils.castView(view, R.id.search_close_btn, "field 'mCloseLayout'", RelativeLayout.class);
    searchCloseView = view;
    // Debouncing listeners drop rapid repeat clicks before they reach menuClick, which tells the
    // three buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuClick(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'mIndicator'", TabIndicator.class);
    // Each button lookup is required, so a layout lacking back_btn or download_list_btn fails here
    // with the quoted method name in the error.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'menuClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_list_btn, "method 'menuClick'");
    downloadListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menuClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TxtDownloadFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchET = null;
    target.mCloseLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;

    searchCloseView.setOnClickListener(null);
    searchCloseView = null;
    backView.setOnClickListener(null);
    backView = null;
    downloadListView.setOnClickListener(null);
    downloadListView = null;
  }
}
