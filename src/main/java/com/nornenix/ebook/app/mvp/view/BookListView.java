package com.nornenix.ebook.app.mvp.view;

import android.content.Context;

import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.bean.Classify;

import java.util.List;

/**
 * A screen of categories or of books that ClassifyPresenter fills.
 */
public interface BookListView {
    Context getContext();

    void showLoadError();

    void showCategories(List<Classify> classifies);

    void showBooks(List<Book> books, boolean hasMore);
}
