/*
 * Connects NewBookMarkFragment to its inflated layout. The constructor looks up the list, the
 * remove bar and both menu buttons, writes them into the fragment's fields, and routes both
 * buttons to menuClick. unbind reverses all of this, and it may run only once.
 */
package com.nornenix.ebook.app.ui.book;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;

public class NewBookMarkFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    public NewBookMarkFragment target;

    /**
     * Kept so that unbind can detach the click listener after the fragment's field has been
     * cleared.
     */
    public View delButtonView;

    public View cancelButtonView;

    @UiThread
    public NewBookMarkFragment_ViewBinding(final NewBookMarkFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing; the description string names the field and
        // method in that error.
        View btn = Utils.findRequiredView(source, R.id.book_mark_menu_del, "field 'mDelBT' and method 'menuClick'");
        target.mDelBT = Utils.castView(btn, R.id.book_mark_menu_del, "field 'mDelBT'", Button.class);
        this.delButtonView = btn;
        // The debouncing listener ignores rapid repeat clicks before they reach menuClick.
        btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view so menuClick can tell which button was pressed by its
                // id.
                target.menuClick(clicked);
            }
        });

        btn = Utils.findRequiredView(source, R.id.book_mark_menu_cancel, "field 'mCancelBT' and method 'menuClick'");
        target.mCancelBT = Utils.castView(btn, R.id.book_mark_menu_cancel, "field 'mCancelBT'", Button.class);
        this.cancelButtonView = btn;
        btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.menuClick(clicked);
            }
        });

        target.mRemoveLayout = Utils.findRequiredViewAsType(source, R.id.book_mark_del_layout, "field 'mRemoveLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewBookMarkFragment target = this.target;
        // A second unbind call lands here, because the first one nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDelBT = null;
        target.mCancelBT = null;

        target.mRemoveLayout = null;
        target.mRecyclerView = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        this.delButtonView.setOnClickListener(null);
        this.delButtonView = null;

        this.cancelButtonView.setOnClickListener(null);
        this.cancelButtonView = null;
    }
}
