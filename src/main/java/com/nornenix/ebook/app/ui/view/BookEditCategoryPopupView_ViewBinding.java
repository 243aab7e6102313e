/*
 * Connects `BookEditCategoryPopupView` to its layout in ButterKnife's form. The constructor finds
 * the required channel view and menu button in `source`, and then sends clicks on the menu button
 * through a debouncing listener to `menuClick`. `unbind` clears the target, the injected field and
 * the listener.
 */
package com.nornenix.ebook.app.ui.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;
import com.milalor.ui.widget.channel.BookChannelView;

public class BookEditCategoryPopupView_ViewBinding implements Unbinder {

    public BookEditCategoryPopupView target;

    public View menuView;

    @UiThread
    public BookEditCategoryPopupView_ViewBinding(final BookEditCategoryPopupView target, View source) {
        this.target = target;
        target.channelView = Utils.findRequiredViewAsType(source, R.id.channelView, "field 'channelView'", BookChannelView.class);
        menuView = Utils.findRequiredView(source, R.id.menuButton, "method 'menuClick'");
        menuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.menuClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookEditCategoryPopupView target = this.target;
        // A second `unbind` finds `target` already null and throws, so each binding can be cleared
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.channelView = null;
        menuView.setOnClickListener(null);
        menuView = null;
    }
}
