/*
 * Reads and deletes the CollectBook rows kept locally through LitePal, on the calling thread.
 */
package com.nornenix.ebook.app.mvp.presenter.impl;

import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.mvp.view.ShelfView;

import org.litepal.LitePal;

/**
 * The local shelf: the CollectBook rows, newest first.
 */
public class ShelfPresenter {
    private final ShelfView view;

    public ShelfPresenter(ShelfView view) {
        this.view = view;
    }

    public void loadShelfBooks() {
        // id desc puts the most recently inserted rows first.
        view.onBooksLoaded(LitePal.order("id desc").find(CollectBook.class));
        view.onRefreshComplete();
    }

    public void deleteBook(String collectId) {
        // Removes every row with this collectId, duplicates included, and does not reload the
        // view.
        LitePal.deleteAll(CollectBook.class, "collectId = ?", collectId);
    }
}
