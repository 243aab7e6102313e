/*
 * Connects WebPathActivity's view fields to the inflated layout and routes its four click targets
 * into menuClick through debouncing listeners. The go-back and go-forward views serve as both
 * fields and click targets, so one lookup fills the field and takes the listener. The close and
 * refresh views are kept only here so they can be unhooked later. unbind clears the activity's
 * fields and detaches every listener, and throws if it is called a second time.
 */
package com.nornenix.ebook.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.widget.browse.ProgressBarWebView;

public class WebPathActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    public WebPathActivity target;
    public View backView;
    public View goBackView;
    public View goForwardView;
    public View refreshView;

    @UiThread
    public WebPathActivity_ViewBinding(final WebPathActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is of another type,
        // naming the field in the message.
        target.mUrlET = Utils.findRequiredViewAsType(source, R.id.path_et, "field 'mUrlET'", EditText.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webviews, "field 'mWebView'", ProgressBarWebView.class);
        View view = Utils.findRequiredView(source, R.id.go_back_iv, "field 'mGoBackView' and method 'menuClick'");
        target.mGoBackView = Utils.castView(view, R.id.go_back_iv, "field 'mGoBackView'", ImageView.class);
        this.goBackView = view;
        // The debouncing listener ignores a further click until the main thread has run the reset
        // it posts after each click.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_forward_iv, "field 'mGoForwardView' and method 'menuClick'");
        target.mGoForwardView = Utils.castView(view, R.id.go_forward_iv, "field 'mGoForwardView'", ImageView.class);
        this.goForwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        // The close view has no field in the activity, so only this binding keeps a reference to
        // it.
        this.backView = Utils.findRequiredView(source, R.id.back_iv, "method 'menuClick'");
        this.backView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
        this.refreshView = Utils.findRequiredView(source, R.id.refresh_iv, "method 'menuClick'");
        this.refreshView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.menuClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebPathActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mUrlET = null;
        target.mWebView = null;
        target.mGoBackView = null;
        target.mGoForwardView = null;
        // Listeners are removed so the views no longer call menuClick on an activity whose fields
        // are now null.
        this.goBackView.setOnClickListener(null);
        this.goBackView = null;
        this.goForwardView.setOnClickListener(null);
        this.goForwardView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.refreshView.setOnClickListener(null);
        this.refreshView = null;
    }
}
