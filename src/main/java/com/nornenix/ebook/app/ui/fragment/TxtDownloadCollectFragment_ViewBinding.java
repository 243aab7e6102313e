/*
 * Binds TxtDownloadCollectFragment's recycler view from the inflated layout, and unbind clears it
 * again.
 */
package com.nornenix.ebook.app.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;

public class TxtDownloadCollectFragment_ViewBinding implements Unbinder {
    public TxtDownloadCollectFragment target;

    @UiThread
    public TxtDownloadCollectFragment_ViewBinding(TxtDownloadCollectFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TxtDownloadCollectFragment target = this.target;
        // Target is nulled on the first unbind, so a second call throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null; target.mRecyclerView = null;
    }
}
