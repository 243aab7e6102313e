/*
 * Lays out a mixed Book list for a staggered grid using four kinds of row. getItemViewType picks
 * the kind from the position and the data, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then stretches every non-grid row across the full width and fills the views for
 * each kind. Position 0 is always the tab row, so its Book is fetched but never shown.
 */
package com.nornenix.ebook.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.nornenix.ebook.app.app.AppContext;
import com.nornenix.ebook.app.app.ImageLoader;
import com.nornenix.ebook.app.bean.Book;
import com.chanven.lib.cptr.recyclerview.RecyclerViewHolder;

public class BookCityAdapter extends BaseRecyclerAdapter<Book> {
    public BookCityAdapter(Context context) {
        super(context);
    }


    /**
     * TYPE_LIST and any unknown type value both get the list-row layout.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        if (viewType == TYPE_TAB) {
            return new TabViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_city_tab_layout,parent,false));
        } else if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_book_title_view,parent,false));
        } else if (viewType == TYPE_GRID) {
            return new GridViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_book_grid_view,parent,false));
        } else {
            return new ListViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_book_list_view,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // bindData here only forwards to the empty bindBook, so everything visible is set in the
        // switch below.
        super.onBindViewHolder(holder, position);

        // Tab, title and list rows get full span, so each takes a whole row of the staggered grid,
        // while grid rows keep a single span and sit side by side. Nothing changes when the params
        // are not staggered-grid params.
        if (holder instanceof TabViewHolder || holder instanceof TitleViewHolder || holder instanceof ListViewHolder) {
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setFullSpan(true);
                }
            }
        }

        Book book = getItem(position);
        switch (getItemViewType(position)) {
            case TYPE_TITLE: {
                // Unlike the other cases this has no try block, so a color string that
                // Color.parseColor rejects makes the bind throw.
                holder.getView(R.id.item_simple_book_title_color_view).setBackgroundColor(Color.parseColor(book.getColor()));
                 holder.setText(R.id.item_simple_book_title_title_txt, book.getName());
                break;
            }
            case TYPE_GRID: {
                try {
                    ImageLoader.load(book.getImg(),holder.getImageView(R.id.item_simple_book_image));
                    holder.setText(R.id.item_simple_book_name_txt, book.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Each view is set in its own try block, so one failing call does not leave the
            // remaining fields unset.
            case TYPE_LIST: {
                try {
                    ImageLoader.load(book.getImg(),holder.getImageView(R.id.item_simple_book_image));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.setText(R.id.item_simple_book_name_txt, book.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Example: CName "Fantasy" and author "A" give "Fantasy  |  A"; a null part
                    // prints as "null".
                    holder.setText(R.id.item_simple_book_type_txt, book.getCName() + "  |  " + book.getAuthor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    holder.setText(R.id.item_simple_book_simple_info_txt, book.getDesc());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Worked cases: position 0 is TYPE_TAB whatever its data. Otherwise categoryType 1 gives
     * TYPE_TITLE, and a category title equal to the man_love_see_txt or woman_love_see_txt string
     * gives TYPE_GRID. Anything else, including a null title, gives TYPE_LIST, because equals is
     * called on the resource string.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TAB;
        } else {
            if (getItem(position).getCategoryType() == 1) {
                return TYPE_TITLE;
            } else {
                String categoryTitle = getItem(position).getCategoryTitle();
                if (AppContext.getInstance().getString(R.string.man_love_see_txt).equals(categoryTitle) || AppContext.getInstance().getString(R.string.woman_love_see_txt).equals(categoryTitle)) {
                    return TYPE_GRID;
                } else {
                    return TYPE_LIST;
                }
            }
        }
    }

    /**
     * These ints are the viewType values passed between getItemViewType and onCreateViewHolder, so
     * they must stay distinct.
     */
    public static final int TYPE_TAB = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_LIST = 3;

    public class TabViewHolder extends RecyclerViewHolder {
        public TabViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public class TitleViewHolder extends RecyclerViewHolder {
        public TitleViewHolder(Context context, View itemView) {
            super(context, itemView);
            // Title, grid and list holders call setHolderListenner with themselves; the tab holder
            // does not.
            setHolderListenner(this);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public class GridViewHolder extends RecyclerViewHolder {
        public GridViewHolder(Context context, View itemView) {
            super(context, itemView);
            setHolderListenner(this);
        }
    }

    public class ListViewHolder extends RecyclerViewHolder {
        public ListViewHolder(Context context, View itemView) {
            super(context, itemView);
            setHolderListenner(this);
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Rows are inflated directly in onCreateViewHolder, which never reads this id.
        return 0;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Book item) {
         bindBook(holder, position, item);
    }

    /**
     * Empty, so bindData has no effect for this adapter.
     */
    public void bindBook(RecyclerViewHolder holder, int position, Book item) {

    }
}
