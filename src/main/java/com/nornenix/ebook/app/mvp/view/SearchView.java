package com.nornenix.ebook.app.mvp.view;

import android.content.Context;

import com.nornenix.ebook.app.bean.Book;

import java.util.List;

/**
 * A screen that searches books: results, suggestions, history and hot words.
 */
public interface SearchView {
    Context getContext();

    void onHistoryLoaded(List<String> historyTags);

    void onHotWordsLoaded(List<String> hotWords);

    void onLoadFinished();

    void onSearchResult(String keyword, List<Book> resultBooks);

    void onIndexResult(List<String> index);
}
