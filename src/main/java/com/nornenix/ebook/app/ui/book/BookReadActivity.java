/*
 * Shows a shelf book's catalog and bookmarks, and tells the reader what a tap would open. initView
 * adds the chapter and bookmark fragments and registers this screen as their CatalogListener.
 * initData reads the CollectBook from the Intent and then, in a posted step, loads chapters from
 * the server and bookmarks from LitePal. Clicks on chapters or bookmarks only set the text of
 * book_read_open. Deleting bookmarks removes their rows and reloads the list.
 */
package com.nornenix.ebook.app.ui.book;

import android.text.TextUtils;
import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.bean.BookMark;
import com.nornenix.ebook.app.bean.ChapterBean;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.net.http.HttpRequest;
import com.nornenix.ebook.app.net.http.ResponseCallback;
import com.nornenix.ebook.app.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.reader.app.core.base.BaseActivity;
import lib.reader.app.core.listener.CatalogListener;

/**
 * The reader's screen, opened with the shelf book under "collectBook"; it shows that book, its
 * catalog (chapters from the API, at the last read chapter) and its bookmarks, and tells which
 * chapter and page a choice would open. It is no reader engine.
 */
public class BookReadActivity extends BaseActivity implements CatalogListener {
    /**
     * Set in initData and read by the loaders, which run only when it is non-null.
     */
    private CollectBook book;
    private NewBookNovelDirFragment dirFragment;
    private NewBookMarkFragment markFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_read;
    }

    @Override
    public void initView() {
        dirFragment = new NewBookNovelDirFragment();
        dirFragment.setOnChapterSelectListener(this);
        markFragment = new NewBookMarkFragment();
        markFragment.setListener(this);
        // Both fragments go in one transaction, each into its own container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.book_read_catalog, dirFragment)
                .add(R.id.book_read_marks, markFragment)
                .commit();
    }

    @Override
    public void initData() {
        book = (CollectBook) getIntent().getSerializableExtra("collectBook");
        if (book != null) {
            ((TextView) findViewById(R.id.book_read_name)).setText(book.getName());
            // The fragments' views exist once this screen has started.
            post(new Runnable() {
                @Override
                public void run() {
                    loadChapters();
                    loadBookMarks();
                }
            });
        }
    }

    private void loadChapters() {
        Map<String, String> params = new HashMap<>();
        // The server looks up chapters by the book's collect id.
        params.put("id", book.getCollectId());
        HttpRequest.request(this, HttpRequest.HttpMethod.get).setUrl(AppConfig.getApiUrl() + "chapters")
                .setParams(params).execute(new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray data = response.optJSONArray("data");
                List<ChapterBean> chapters = new ArrayList<>();
                String first = null;
                for (int i = 0; data != null && i < data.length(); i++) {
                    ChapterBean chapter = ChapterBean.fromJson(data.optJSONObject(i));
                    chapters.add(chapter);
                    // first holds the oid of the first entry that is not a group, so a group entry
                    // is never chosen as the starting chapter.
                    if (first == null && !chapter.isGroup()) {
                        first = chapter.getOid();
                    }
                }
                // The last read chapter wins. With none saved, the first chapter that is not a
                // group is used; current is null when the list is empty or has only groups. For
                // example, lastOid "" and chapters [group, c7, c8] give c7.
                String current = TextUtils.isEmpty(book.getLastOid()) ? first : book.getLastOid();
                // Loading ends before the list is set, on success as on failure.
                dirFragment.hideLoading();
                dirFragment.setChapters(chapters, current);
                dirFragment.selectChapter(book.getCollectId(), current, false);
            }

            @Override
            public void onFailure(String message) {
                dirFragment.hideLoading();
                // The catalog stays empty, and bookmarks still load from the database.
                ToastUtils.show(R.string.book_toc_load_failed);
            }
        });
    }

    private void loadBookMarks() {
        // Only this book's rows, in id order, which is the order they were inserted.
        markFragment.updateData(LitePal.where("book = ?", book.getCollectId()).order("id").find(BookMark.class));
    }

    @Override
    public void onChapterClick(ChapterBean chapter, String progress) {
        showOpen(getString(R.string.book_read_open_chapter, chapter.getName(), progress));
    }

    @Override
    public void onBookMarkClick(String chapterId, int page) {
        // Falls back to the raw chapter id when the catalog is not loaded or lacks that chapter.
        String name = chapterId;
        List<ChapterBean> chapters = dirFragment.adapter == null ? null : dirFragment.adapter.getChapters();
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            // No break: with duplicate oids, the last match names the chapter.
            if (chapterId.equals(chapters.get(i).getOid())) {
                name = chapters.get(i).getName();
            }
        }
        showOpen(getString(R.string.book_read_open_mark, name, page));
    }

    @Override
    public void onDeleteBookMarks(List<BookMark> bookMarks) {
        for (BookMark bookMark : bookMarks) {
            // Each row is deleted on its own. The list is then read again from the database, so
            // the fragment shows what remains.
            bookMark.delete();
        }
        loadBookMarks();
    }

    private void showOpen(String text) {
        ((TextView) findViewById(R.id.book_read_open)).setText(text);
    }
}
