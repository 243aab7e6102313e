/*
 * Lists a book's bookmarks and reports taps and deletions to a CatalogListener. A long press
 * switches the list into a multi-select edit mode. initView sets up the list, initData builds the
 * adapter and applies the current theme, and updateData replaces the rows and applies the theme
 * again. The edit-mode flag lives in the adapter, and the bottom remove bar is shown or hidden
 * alongside it. Call setNightMode before initData or updateData, because only those two read the
 * stored flag.
 */
package com.nornenix.ebook.app.ui.book;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.BookMarkAdapter;
import com.nornenix.ebook.app.bean.BookMark;
import com.chad.library.adapter.base.BaseQuickAdapter;

import lib.reader.app.core.listener.CatalogListener;
import lib.reader.app.core.ui.BaseFragment;
import lib.reader.app.core.util.ResourceUtils;

import java.util.List;

public class NewBookMarkFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.book_mark_menu_del)
    public Button mDelBT;

    @BindView(R.id.book_mark_menu_cancel)
    public Button mCancelBT;

    @BindView(R.id.book_mark_del_layout)
    public LinearLayout mRemoveLayout;

    /**
     * Null until initData runs; isEditMode and the menu handlers check for that, while updateData
     * and applyTheme need it to be set.
     */
    public BookMarkAdapter adapter;
    /**
     * May be null, in which case bookmark taps and deletions are simply dropped.
     */
    public CatalogListener listener;
    /**
     * Stores the flag only; it takes effect at the next initData or updateData, which pass it to
     * applyTheme.
     */
    public boolean nightMode;

    /**
     * Overwritten by every applyTheme call, so values assigned before initData only reach the
     * adapter until the theme is applied.
     */
    public int textColor;

    public int subTextColor;

    @Override
    public int getLayoutId() {
        return R.layout.new_book_marks_layout;
    }

    @Override
    public void initView() {
        mRecyclerView.setHasFixedSize(true);
        ResourceUtils.configureRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCancelBT.setText(ResourceUtils.getString(R.string.cancel));
        // A count of zero gives the plain delete label with no number in it.
        updateDelButton(0);
    }

    @Override
    public void initData() {
        // Later color changes reach rows through applyTheme, which also notifies the adapter.
        adapter = new BookMarkAdapter(textColor, subTextColor);
        ResourceUtils.configureAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // The fields hold no colors until a theme is applied, so the current one is applied here.
        applyTheme(nightMode);
    }

    /**
     * One handler serves both menu buttons and tells them apart by view id.
     */
    @OnClick({R.id.book_mark_menu_del, R.id.book_mark_menu_cancel})
    public void menuClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.book_mark_menu_del) {
            if (adapter != null) {
                if (listener != null)
                    listener.onDeleteBookMarks(adapter.getSelectedItems());
                // The label is reset even when no listener is set, but edit mode stays on after a
                // delete.
                updateDelButton(0);
            }
        } else if (viewId == R.id.book_mark_menu_cancel) {
            exitEditMode();
        }
    }

    public void setListener(CatalogListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isUseVisible() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Long-pressing an empty list returns early, so the remove bar never appears with nothing to
     * select. Any exception is printed and swallowed.
     */
    public void enterEditMode() {
        try {
            if (adapter.getItemCount() == 0) {
                return;
            }
            // Clears any selected count left over from an earlier editing session.
            updateDelButton(0);
            mRemoveLayout.setVisibility(View.VISIBLE);
            if (adapter != null)
                adapter.setEditMode(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both this method and hideRemoveLayout switch the adapter out of edit mode; hideRemoveLayout
     * also hides the bar.
     */
    public void exitEditMode() {
        if (adapter != null)
            adapter.setEditMode(false);
        hideRemoveLayout();
    }

    public void hideRemoveLayout() {
        try {
            mRemoveLayout.setVisibility(View.GONE);
            if (adapter != null)
                adapter.setEditMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEditMode() {
        // Reports false before initData has created the adapter.
        return adapter == null ? false : adapter.isEditMode();
    }

    /**
     * Builds the label from the count: for example, 0 gives the plain book_del text, and 3 gives
     * book_del_num formatted with "3".
     */
    public final void updateDelButton(int count) {
        if (count == 0)
            mDelBT.setText(ResourceUtils.getString(R.string.book_del));
        else
            mDelBT.setText(ResourceUtils.formatString(R.string.book_del_num, String.valueOf(count)));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // Uses the fragment's own adapter rather than the adapter passed in as a parameter.
            BookMark item = this.adapter.getItem(position);
            if (this.adapter.isEditMode()) {
                // In edit mode a click toggles the selection and shows the selected count
                updateDelButton(this.adapter.toggleSelected(item, position));
            } else {
                if (listener != null && item != null)
                    listener.onBookMarkClick(item.getChapterId(), Integer.parseInt(item.getReadPage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning true consumes the long press, so it does not also count as a click. A long
        // press while already editing changes nothing.
        if (!this.adapter.isEditMode())
            enterEditMode();
        return true;
    }

    public void updateData(List<BookMark> bookMarks) {
        adapter.setNewData(bookMarks);
        // Applying the theme again also notifies the adapter, which redraws the new rows in the
        // current colors.
        applyTheme(nightMode);
    }

    /**
     * Night mode uses fixed hex colors and day mode reads colors from resources. Either way the
     * colors are pushed into the adapter and every row is redrawn. The remove bar and the adapter
     * must already exist.
     */
    public final void applyTheme(boolean night) {
        if (night) {
            this.textColor = Color.parseColor("#A1A1A1");
            this.subTextColor = Color.parseColor("#888888");
            mRemoveLayout.setBackgroundColor(Color.parseColor("#1D1D1D"));
        } else {
            this.textColor = getResources().getColor(R.color.cb_sub_main_color2);
            this.subTextColor = getResources().getColor(R.color.cb_text_sub_color2);
            mRemoveLayout.setBackgroundColor(getResources().getColor(R.color.cb_main_bg_color2));
        }
        adapter.setTextColor(textColor, subTextColor);
        adapter.notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
