/*
 * Shows a book's table of contents in a pinned-section list and reports chapter taps to a
 * CatalogListener. selectChapter stores the book id, chapter id and only-downloaded flag, then
 * highlights that chapter and scrolls to it. Those stored values are reused later by the reload
 * button and by the cache check on taps. Callers show and hide the loading overlay around chapter
 * loading.
 */
package com.nornenix.ebook.app.ui.book;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.ChapterBean;
import com.nornenix.ebook.app.widget.pinnedheaderlistview.SectionPinListView;

import lib.reader.app.core.adapter.ChapterListAdapter;
import lib.reader.app.core.listener.CatalogListener;
import lib.reader.app.core.ui.BaseFragment;
import lib.reader.app.core.ui.reader.cache.ChapterCacheHelper;
import com.nornenix.ebook.app.utils.ToastUtils;

import java.util.List;

public class NewBookNovelDirFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.book_view_dir_listview)
    public SectionPinListView mDirListView;

    @BindView(R.id.book_toc_loading_layout)
    public LinearLayout mLoadingLayout;

    /**
     * Passed to setSelectedChapter, so set it before calling selectChapter.
     */
    public boolean reverseOrder;

    public CatalogListener chapterSelectListener;

    public ChapterListAdapter adapter;

    /**
     * Null until selectChapter runs, just like chapterId and onlyDownloaded below.
     */
    public String bookId;

    public String chapterId;

    public boolean onlyDownloaded;

    @Override
    public int getLayoutId() {
        return R.layout.new_book_novel_dir_layout;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        adapter = new ChapterListAdapter(getActivity(), mDirListView);
        mDirListView.setAdapter(adapter);
        mDirListView.setOnItemClickListener(this);
    }

    /**
     * Reload does nothing until a chapter has been selected. After that it repeats selectChapter
     * with the stored values.
     */
    @OnClick({R.id.book_toc_reload})
    public void menuClick() {
        if (!TextUtils.isEmpty(chapterId)) {
            selectChapter(bookId, chapterId, onlyDownloaded);
        }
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
     * The current id is set before the chapter list. Calls made before initData are ignored.
     */
    public void setChapters(List<ChapterBean> chapters, String oid) {
        if (adapter != null) {
            adapter.setCurrentChapterId(oid);
            adapter.setChapters(chapters);
        }
    }

    /**
     * Type 0 jumps to the top; any other value passes the item count as the position, aiming at
     * the end of the list.
     */
    public void scrollToEdge(int type) {
        try {
            if (type == 0)
                mDirListView.setSelection(0);
            else
                mDirListView.setSelection(adapter.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReverseOrder(boolean order) {
        this.reverseOrder = order;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChapterBean item = this.adapter.getItem(position);
        // Group header rows cannot be opened.
        if (item.isGroup()) {
            return;
        }
        // In only-downloaded mode, a chapter without a cached copy shows a toast instead of
        // opening.
        if (onlyDownloaded && !ChapterCacheHelper.isChapterCached(bookId, item.getOid())) {
            ToastUtils.show(R.string.toast_chapter_need_down);
            return;
        }
        if (chapterSelectListener != null && item != null) {
            item.setPosition(position);
            // The progress label is one-based: for example, position 4 in a 120-item list gives
            // "5/120".
            chapterSelectListener.onChapterClick(item, (position + 1) + "/" + adapter.getCount());
        }
    }

    public void setOnChapterSelectListener(CatalogListener listener) {
        this.chapterSelectListener = listener;
    }

    public void hideLoading() {
        if (mLoadingLayout != null)
            mLoadingLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (mLoadingLayout != null)
            mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the chapter by scanning for a matching oid and falls back to position 0 when nothing
     * matches.
     */
    public void selectChapter(String bookId, String chapterId, boolean onlyDownloaded) {
        try {
            this.bookId = bookId;
            this.chapterId = chapterId;
            this.onlyDownloaded = onlyDownloaded;
            int position  = 0;
            if (adapter != null && adapter.getChapters() != null) {
                int count = adapter.getChapters().size();
                for (int i = 0; i < count; i++) {
                    if (adapter.getItem(i).getOid().equals(chapterId)) {
                        position = i;
                        break;
                    }
                }
            }
            // Keep one entry above the selected chapter visible
            if (position > 0) {
                position = position - 1;
            }
            if (adapter != null) {
                adapter.setSelectedChapter(chapterId, reverseOrder);
                mDirListView.setSelection(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
