package com.nornenix.ebook.app.adapter;

import android.content.Context;

import com.chanven.lib.cptr.b.b_2;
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
    public void bindData(b_2 holder, int position, Book item) {
        holder.a(R.id.item_book_name, item.getNovel().getName());
        holder.a(R.id.item_book_author, item.getAuthor().getName());
        holder.a(R.id.item_book_category, item.getCategory().getName());
        holder.a(R.id.item_book_last, item.getLast().getName());
    }
}
