/*
 * Shows bookmarks as item_book_mark rows, with the chapter name, content and time drawn in two
 * colours set from outside, and offers a multi-select edit mode. The edit flag and the selected
 * list are shared state. convert reads both to show and tick each row's check box, and
 * toggleSelected changes the list and redraws one row. Leaving edit mode or loading new data
 * empties the list. Callers get a copy of the selection through getSelectedItems.
 */
package com.nornenix.ebook.app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.BookMark;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmark rows in the reader's colours; in edit mode each row shows a check mark and taps
 * select rows.
 */
public class BookMarkAdapter extends BaseQuickAdapter<BookMark, BaseViewHolder> {
    private int textColor;
    private int subTextColor;
    private boolean editMode;
    /**
     * Matched with contains and remove, so the selection follows BookMark's equals.
     */
    private final List<BookMark> selected = new ArrayList<>();

    public BookMarkAdapter(int textColor, int subTextColor) {
        super(R.layout.item_book_mark);
        setTextColor(textColor, subTextColor);
    }

    public void setTextColor(int textColor, int subTextColor) {
        this.textColor = textColor;
        this.subTextColor = subTextColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookMark item) {
        helper.setText(R.id.book_mark_chapter, item.getChapterName())
                .setTextColor(R.id.book_mark_chapter, textColor)
                .setText(R.id.book_mark_content, item.getContent())
                .setTextColor(R.id.book_mark_content, subTextColor)
                .setText(R.id.book_mark_time, item.getTime())
                .setTextColor(R.id.book_mark_time, subTextColor)
                .setVisible(R.id.book_mark_check, editMode)
                .setChecked(R.id.book_mark_check, selected.contains(item));
    }

    /** New rows start with nothing selected. */
    @Override
    public void setNewData(List<BookMark> data) {
        selected.clear();
        super.setNewData(data);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selected.clear();
        }
        // Redraws every row so that each check box appears or disappears with the mode.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Selects the row, or unselects it if it was selected; returns how many are selected. */
    public int toggleSelected(BookMark item, int position) {
        // remove gives false when the item was not selected, and only then is it added; two taps
        // on one row leave it unselected.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        notifyItemChanged(position);
        return selected.size();
    }

    public List<BookMark> getSelectedItems() {
        return new ArrayList<>(selected);
    }
}
