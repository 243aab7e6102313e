/*
 * Connects NewBookNovelDirFragment to its layout. The constructor sets the chapter list and
 * loading layout fields and routes the reload view to the no-argument menuClick. unbind clears
 * these, and it may run only once.
 */
package com.nornenix.ebook.app.ui.book;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.widget.pinnedheaderlistview.SectionPinListView;

public class NewBookNovelDirFragment_ViewBinding implements Unbinder {
    public NewBookNovelDirFragment target;

    /**
     * The reload view has no field on the fragment; this reference exists only so unbind can
     * remove its listener.
     */
    public View reloadView;

    @UiThread
    public NewBookNovelDirFragment_ViewBinding(final NewBookNovelDirFragment target, View source) {
        this.target = target;

        target.mDirListView = Utils.findRequiredViewAsType(source, R.id.book_view_dir_listview, "field 'mDirListView'", SectionPinListView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.book_toc_loading_layout, "field 'mLoadingLayout'", LinearLayout.class);

        // Throws if the layout has no reload view, and the message names menuClick.
        View view = Utils.findRequiredView(source, R.id.book_toc_reload, "method 'menuClick'");
        this.reloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.menuClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewBookNovelDirFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled first, so any later unbind call throws.
        this.target = null; target.mDirListView = null;
        target.mLoadingLayout = null;

        this.reloadView.setOnClickListener(null);
        this.reloadView = null;
    }
}
