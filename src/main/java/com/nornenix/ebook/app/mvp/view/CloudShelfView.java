package com.nornenix.ebook.app.mvp.view;

import android.content.Context;

import com.nornenix.ebook.app.bean.CollectBook;

import java.util.List;

/**
 * The cloud shelf screen as its presenter sees it.
 */
public interface CloudShelfView {
    Context getContext();

    void onBooksLoaded(List<CollectBook> books);

    void onDeleteResult(boolean success);

    void onDataReset();
}
