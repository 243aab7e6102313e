/*
 * Binds each category into an item_book_classify row with its name and its book count, formatted
 * through the classify_book_count string. BaseRecyclerAdapter holds the list and calls
 * getItemLayoutId and bindData.
 */
package com.nornenix.ebook.app.adapter;

import android.content.Context;
import android.view.View;

import com.chanven.lib.cptr.recyclerview.RecyclerViewHolder;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.nornenix.ebook.app.bean.Classify;

/**
 * Rows of categories: the name and, where known (count >= 0), the number of books.
 */
public class BookClassifyAdapter extends BaseRecyclerAdapter<Classify> {

    public BookClassifyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_book_classify;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Classify item) {
        holder.setText(R.id.item_classify_name, item.getName());
        // A count of 0 still shows; only values below zero hide the count view.
        holder.getTextView(R.id.item_classify_count).setVisibility(item.getCount() < 0 ? View.GONE : View.VISIBLE);
        holder.setText(R.id.item_classify_count, mContext.getString(R.string.classify_book_count, item.getCount()));
    }
}
