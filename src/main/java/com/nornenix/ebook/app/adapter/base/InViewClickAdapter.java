/*
 * Adapter for list views that inflates layoutId, reusing convertView when one is given, and lets
 * the subclass fill the row in bindView. Callers register listeners per child view id, and getView
 * attaches each one to the matching view of every row it returns. A tap passes on the view, the
 * row, the position and the item. The list is the caller's own object and is read on each call.
 */
package com.nornenix.ebook.app.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items, each bound into a row of one layout; a click on a view
 * inside a row goes to the listener set for that view's id.
 */
public abstract class InViewClickAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final List<T> mList;
    private final int layoutId;
    /**
     * Keyed by view id; a second listener for the same id replaces the first.
     */
    private final SparseArray<OnInViewClickListener> listeners = new SparseArray<>();

    public interface OnInViewClickListener {
        void onInViewClick(View v, View parentView, Integer position, Object data);
    }

    public InViewClickAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    public void setOnInViewClickListener(int viewId, OnInViewClickListener listener) {
        listeners.put(viewId, listener);
    }

    protected abstract void bindView(View row, int position, T item);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        bindView(row, position, getItem(position));
        for (int i = 0; i < listeners.size(); i++) {
            final OnInViewClickListener listener = listeners.valueAt(i);
            // Each registered id is expected to exist in the row layout.
            row.findViewById(listeners.keyAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured on each getView call, so a recycled row gets new
                    // listeners carrying its new position when it is rebound.
                    listener.onInViewClick(v, row, position, getItem(position));
                }
            });
        }
        return row;
    }
}
