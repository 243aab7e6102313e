/*
 * Shows each search keyword, unchanged, as the text of one item_simple_textview_layout row.
 */
package com.nornenix.ebook.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornenix.ebook.app.R;

/**
 * The search history: one keyword per row.
 */
public class HistoryKeyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HistoryKeyAdapter() {
        super(R.layout.item_simple_textview_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_simple_txt, item);
    }
}
