/*
 * Callbacks a shelf presenter makes on its screen: the loaded rows, the end of a refresh, a
 * message text and a sync outcome.
 */
package com.nornenix.ebook.app.mvp.view;

import android.content.Context;

import com.nornenix.ebook.app.bean.CollectBook;

import java.util.List;

/**
 * What the shelf presenter tells its screen.
 */
public interface ShelfView {
    Context getContext();

    void onRefreshComplete();

    void onBooksLoaded(List<CollectBook> books);

    void onMessage(String message);

    void onSyncComplete(boolean hasNewChapters);
}
