package com.nornenix.ebook.app.adapter.base;

import android.content.Context;

/**
 * Base of the lists whose rows the user picks; each subclass keeps its own selection.
 */
public abstract class BaseSelectAdapter<T> extends BaseRecyclerAdapter<T> {
    public BaseSelectAdapter(Context context) {
        super(context);
    }
}
