/*
 * Binds each book into an item_book_list row with four texts: the novel's name, the author, the
 * category and the latest chapter, each read from a nested part of Book. BaseRecyclerAdapter
 * supplies the list and the tap handling.
 */
package com.nornenix.ebook.app.adapter;

import android.content.Context;

import com.chanven.lib.cptr.recyclerview.RecyclerViewHolder;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.nornenix.ebook.app.bean.Book;

/**
 * Rows of books: name, author, category and latest chapter.
 */
public class BookClassifyListAdapter extends BaseRecyclerAdapter<Book> {

    public BookClassifyListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_book_list;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Book item) {
        // Book creates its nested parts with the object and has no setters for them, so these
        // chained getters never meet a null part.
        holder.setText(R.id.item_book_name, item.getNovel().getName());
        holder.setText(R.id.item_book_author, item.getAuthor().getName());
        holder.setText(R.id.item_book_category, item.getCategory().getName());
        holder.setText(R.id.item_book_last, item.getLast().getName());
    }
}
