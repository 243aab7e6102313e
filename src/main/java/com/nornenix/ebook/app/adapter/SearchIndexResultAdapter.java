/*
 * Lists search keyword strings, one TextView row each, with the search icon drawn at the start of
 * the text; bindData forwards to bindKeyword.
 */
package com.nornenix.ebook.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.chanven.lib.cptr.recyclerview.RecyclerViewHolder;

public class SearchIndexResultAdapter extends BaseRecyclerAdapter<String> {

    public SearchIndexResultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_simple_textview_layout;
    }

    public void bindKeyword(RecyclerViewHolder holder, int position, String item) {
        TextView view = holder.getTextView(R.id.item_simple_txt);

        view.setText(item);

        Drawable drawable = mContext.getResources().getDrawable(
                R.drawable.search_icon); // 获取这个图片
        // setCompoundDrawables draws a drawable only within bounds already set on it, so bounds
        // are given here from the icon's minimum size; the drawable is fetched again on every
        // bind.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight()); // 设置边界
        view.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        bindKeyword(holder, position, item);
    }
}
