// Stand-in for the CommonPullToRefresh library's view holder (com.chanven.lib.cptr.b.b_2),
// written from this app's calls: finds the views of a row once and sets their text.
package com.chanven.lib.cptr.b;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public b_2(View itemView) {
        super(itemView);
    }

    /** The view of this row with the given id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets the text of a TextView of this row. */
    public b_2 a(int viewId, CharSequence text) {
        b(viewId).setText(text);
        return this;
    }

    public TextView b(int viewId) {
        return a(viewId);
    }

    public ImageView c(int viewId) {
        return a(viewId);
    }
}
