package com.nornenix.ebook.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.InViewClickAdapter;
import com.nornenix.ebook.app.bean.CollectBook;

import java.util.List;

/**
 * The cloud shelf's rows: name, author and latest chapter, with the open and download buttons
 * (the latter tells a book already downloaded in this session).
 */
public class CloudBookAdapter extends InViewClickAdapter<CollectBook> {

    public CloudBookAdapter(Context context, List<CollectBook> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void bindView(View row, int position, CollectBook book) {
        ((TextView) row.findViewById(R.id.item_cloud_book_name)).setText(book.getName());
        ((TextView) row.findViewById(R.id.item_cloud_book_author)).setText(book.getAuthor());
        ((TextView) row.findViewById(R.id.item_cloud_book_last)).setText(book.getLastCapterName());
        ((TextView) row.findViewById(R.id.item_book_shelf_download_book))
                .setText(book.isNew() ? R.string.cloud_book_downloaded : R.string.cloud_book_download);
    }
}
