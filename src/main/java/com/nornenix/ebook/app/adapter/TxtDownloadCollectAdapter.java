/*
 * Lays out one mixed list of collected sites and browsing history, with each row's layout picked
 * from the TxtCollect's item type. convert fills each type and registers child clicks for the
 * caller to handle: a site row's title and delete button, the more button, and a header's delete
 * button.
 */
package com.nornenix.ebook.app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.TxtCollect;
import com.nornenix.ebook.app.widget.SwipeItemLayout;

/**
 * The collected sites and the browsing history. Row types: 1 the collection header, 2 a site (a
 * row that swipes open to its delete button), 3 "more", 4 the history header.
 */
public class TxtDownloadCollectAdapter extends BaseMultiItemQuickAdapter<TxtCollect, BaseViewHolder> {

    public TxtDownloadCollectAdapter(Context context) {
        // Starts with no data. The context is kept because convert reads the header strings from
        // it.
        super(null);
        mContext = context;
        addItemType(1, R.layout.item_collect_header);
        addItemType(2, R.layout.item_collect_entry);
        addItemType(3, R.layout.item_collect_more);
        addItemType(4, R.layout.item_collect_header);
    }

    @Override
    protected void convert(BaseViewHolder helper, TxtCollect item) {
        switch (item.getItemType()) {
            case 2:
                ((SwipeItemLayout) helper.itemView).close();
                helper.setText(R.id.collection_item_title, item.getTitle())
                        .addOnClickListener(R.id.collection_item_title)
                        .addOnClickListener(R.id.collection_item_delete);
                break;
            case 3:
                helper.addOnClickListener(R.id.tv_more);
                break;
            default:
                helper.setText(R.id.collection_header_title, mContext.getString(item.getItemType() == 1
                        ? R.string.txt_collect_header : R.string.txt_history_header))
                        .addOnClickListener(R.id.collection_delete);
        }
    }
}
