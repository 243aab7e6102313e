/*
 * Binds the activity's RecyclerView field to the view with id create_group_rv when constructed,
 * and sets that field back to null on unbind. unbind works only once per binding: a second call
 * finds target already null and throws instead of clearing anything.
 */
package com.nornenix.ebook.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.ebook.app.R;

public class CreateBookGroupActivity_ViewBinding implements Unbinder {
    public CreateBookGroupActivity target;

    @UiThread
    public CreateBookGroupActivity_ViewBinding(CreateBookGroupActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.create_group_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateBookGroupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the field so that any later unbind call hits the
        // already-cleared check above.
        this.target = null;
        target.mRecyclerView = null;
    }
}
