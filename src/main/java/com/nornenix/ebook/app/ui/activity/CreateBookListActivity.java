/*
 * Shows the books chosen for a new book list. The list lives in the static selectedBooks, which
 * other screens fill and which lasts as long as the process. The screen redraws it when created
 * and whenever an EventMessage with action "add_book_to_booklist" arrives through BaseActivity.
 */
package com.nornenix.ebook.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.BookShelfAdapter;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A new book list: shows the books picked on the add-book screens, which share selectedBooks, and
 * shows them again when "add_book_to_booklist" arrives.
 */
public class CreateBookListActivity extends BaseActivity {
    /**
     * Static and mutable: it keeps its entries after this screen closes, until something clears
     * it.
     */
    public static List<CollectBook> selectedBooks = new ArrayList<>();
    private BookShelfAdapter bookAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_book_list);
        initTopBarOnlyTitle(R.id.create_book_list_actionbar, "创建书单");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.create_book_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookAdapter = new BookShelfAdapter(this);
        recyclerView.setAdapter(bookAdapter);
        showSelectedBooks();
    }

    private void showSelectedBooks() {
        // Clearing first makes each redraw show selectedBooks exactly once, so repeated events do
        // not duplicate rows.
        bookAdapter.clear();
        bookAdapter.appendToList(selectedBooks);
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onEventCallback(EventMessage message) {
        // The constant comes first, so a null action simply fails the test.
        if ("add_book_to_booklist".equals(message.getAction())) {
            showSelectedBooks();
        }
    }

    @Override
    protected int getToolBarMenuView() {
        // 0 gives no menu through the catch in BaseActivity.
        return 0;
    }

    @Override
    protected void onItemMenuSelected(MenuItem item) {
    }
}
