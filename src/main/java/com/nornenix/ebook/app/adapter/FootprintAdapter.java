/*
 * Shows each Footprint in the list-row layout that BookCityAdapter also uses for its list rows.
 * bindData forwards to bindFootprint, which loads the icon image and fills the name, a
 * category-and-author line and the content text.
 */
package com.nornenix.ebook.app.adapter;

import android.content.Context;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.nornenix.ebook.app.app.ImageLoader;
import com.nornenix.ebook.app.bean.Footprint;
import com.chanven.lib.cptr.recyclerview.RecyclerViewHolder;

public class FootprintAdapter extends BaseRecyclerAdapter<Footprint> {

    public FootprintAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_simple_book_list_view;
    }

    public void bindFootprint(RecyclerViewHolder holder, int position, Footprint item) {
        ImageLoader.load(item.getIcon(),holder.getImageView(R.id.item_simple_book_image));
        holder.setText(R.id.item_simple_book_name_txt, item.getName());
        // Built by string concatenation, so category "History" and author "B" read "History  |
        // B", and a null part shows as "null".
        holder.setText(R.id.item_simple_book_type_txt, item.getCategory() + "  |  " + item.getAuthor());
        holder.setText(R.id.item_simple_book_simple_info_txt, item.getContent());
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Footprint item) {
        bindFootprint(holder, position, item);
    }

}
