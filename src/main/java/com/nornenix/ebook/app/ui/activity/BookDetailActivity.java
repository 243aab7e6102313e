/*
 * Shows one book's details from the Book passed in the Intent under "book". The title and the four
 * text fields come from the book's novel, author, category and latest chapter. Without a book the
 * title is empty and the fields keep their layout text. The screen has no toolbar menu and ignores
 * EventBus messages.
 */
package com.nornenix.ebook.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;

/**
 * A book's page, opened with the Book under "book": its name, author, category and latest chapter.
 */
public class BookDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        Book book = (Book) getIntent().getSerializableExtra("book");
        // A missing extra gives an empty title rather than a crash.
        initTopBarOnlyTitle(R.id.book_detail_actionbar, book == null ? "" : book.getNovel().getName());
        if (book != null) {
            ((TextView) findViewById(R.id.item_book_name)).setText(book.getNovel().getName());
            ((TextView) findViewById(R.id.item_book_author)).setText(book.getAuthor().getName());
            ((TextView) findViewById(R.id.item_book_category)).setText(book.getCategory().getName());
            ((TextView) findViewById(R.id.item_book_last)).setText(book.getLast().getName());
        }
    }

    @Override
    protected void onEventCallback(EventMessage message) {
    }

    @Override
    protected int getToolBarMenuView() {
        // 0 is no menu resource, so the catch in BaseActivity leaves the toolbar without a menu.
        return 0;
    }

    @Override
    protected void onItemMenuSelected(MenuItem item) {
    }
}
