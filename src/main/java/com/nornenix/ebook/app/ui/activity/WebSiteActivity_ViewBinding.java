/*
 * Connects WebSiteActivity's view fields and its menuClick handler to the inflated layout, and
 * later detaches them. The constructor looks up each required view by id and assigns the seven
 * annotated fields on the target. It also gives seven views a debouncing click listener that
 * forwards to menuClick, keeping its own references to those views so unbind can remove the
 * listeners. unbind clears the target's fields and listeners and can run only once.
 */
package com.nornenix.ebook.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.ad.ads.AdViewBanner;
import com.nornenix.ebook.app.widget.ClearEditText;
import com.nornenix.ebook.app.widget.browse.ProgressBarWebView;

public class WebSiteActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private WebSiteActivity target;
    /**
     * Only views carrying click listeners are kept here; url_et, web_view and adview_banner get
     * none.
     */
    private View goBackView;
    private View goForwardView;
    private View collectView;
    private View noAdView;
    private View closeView;
    private View downloadListView;
    private View refreshView;

    @UiThread
    public WebSiteActivity_ViewBinding(WebSiteActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in its message.
        target.mUrlET = Utils.findRequiredViewAsType(source, R.id.url_et, "field 'mUrlET'", ClearEditText.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressBarWebView.class);
        // The description names both the field and the method, because this one view feeds both.
        view = Utils.findRequiredView(source, R.id.go_back_view, "field 'mGoBackView' and method 'menuClick'");
        target.mGoBackView = Utils.castView(view, R.id.go_back_view, "field 'mGoBackView'", ImageView.class);
        goBackView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // dispatched, so a quick double tap runs menuClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_forward_view, "field 'mGoForwardView' and method 'menuClick'");
        target.mGoForwardView = Utils.castView(view, R.id.go_forward_view, "field 'mGoForwardView'", ImageView.class);
        goForwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_view, "field 'mCollectView' and method 'menuClick'");
        target.mCollectView = Utils.castView(view, R.id.collect_view, "field 'mCollectView'", ImageView.class);
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_ad_view, "field 'mNoAdView' and method 'menuClick'");
        target.mNoAdView = Utils.castView(view, R.id.no_ad_view, "field 'mNoAdView'", ImageView.class);
        noAdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        target.mAdViewBanner = Utils.findRequiredViewAsType(source, R.id.adview_banner, "field 'mAdViewBanner'", AdViewBanner.class);
        // The close, download list and refresh views have listeners only, with no target field.
        view = Utils.findRequiredView(source, R.id.close_button, "method 'menuClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.download_list_button, "method 'menuClick'");
        downloadListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh_button, "method 'menuClick'");
        refreshView = view;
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
        WebSiteActivity target = this.target;
        // A second call throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUrlET = null;
        target.mWebView = null;
        target.mGoBackView = null;
        target.mGoForwardView = null;
        target.mCollectView = null;
        target.mNoAdView = null;
        target.mAdViewBanner = null;

        // Removing the listeners drops the references to the target that the anonymous listeners
        // hold.
        goBackView.setOnClickListener(null);
        goBackView = null;
        goForwardView.setOnClickListener(null);
        goForwardView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        noAdView.setOnClickListener(null);
        noAdView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        downloadListView.setOnClickListener(null);
        downloadListView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
