package com.nornenix.ebook.app.adapter;

import android.content.Context;

import com.chanven.lib.cptr.recyclerview.RecyclerViewHolder;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.BaseSelectAdapter;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.ui.activity.CreateBookListActivity;

import java.util.List;

/**
 * Books to pick for a book list: name, author and a mark when the book is in
 * CreateBookListActivity.selectedBooks.
 */
public class BookShelfAdapter extends BaseSelectAdapter<CollectBook> {

    public BookShelfAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_add_book;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, CollectBook item) {
        holder.setText(R.id.item_add_book_name_txt, item.getName());
        holder.setText(R.id.item_add_book_author_txt, item.getAuthor());
        holder.getView(R.id.item_add_book_select_mark).setSelected(indexOfSelected(item) >= 0);
    }

    /** Adds the book at position to the selection, or takes it out if it is there. */
    public void toggleSelect(int position) {
        CollectBook book = getItem(position);
        int index = indexOfSelected(book);
        if (index >= 0) {
            CreateBookListActivity.selectedBooks.remove(index);
        } else {
            CreateBookListActivity.selectedBooks.add(book);
        }
        notifyItemChanged(position);
    }

    private int indexOfSelected(CollectBook book) {
        List<CollectBook> selected = CreateBookListActivity.selectedBooks;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getCollectId().equals(book.getCollectId())) {
                return i;
            }
        }
        return -1;
    }
}
