/*
 * Lists the books of one rank page opened by RankRouter. The Intent's name becomes the toolbar
 * title. Its gender and type go to ClassifyPresenter.loadRank, which reports back through the
 * BookListView methods. Only showBooks changes the screen, appending each batch to the adapter.
 */
package com.nornenix.ebook.app.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.BookClassifyListAdapter;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.bean.Classify;
import com.nornenix.ebook.app.mvp.presenter.impl.ClassifyPresenter;
import com.nornenix.ebook.app.mvp.view.BookListView;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;

import java.util.List;

/**
 * A rank page opened by RankRouter: its title and the books the server ranks for its gender and type.
 */
public class BookRankActivity extends BaseActivity implements BookListView {
    private BookClassifyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        initTopBarOnlyTitle(R.id.book_list_actionbar, getIntent().getStringExtra("name"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before loadRank is called, so the adapter exists when showBooks is called.
        adapter = new BookClassifyListAdapter(this);
        recyclerView.setAdapter(adapter);
        new ClassifyPresenter(this).loadRank(getIntent().getStringExtra("gender"), getIntent().getStringExtra("type"));
    }

    @Override
    protected void onEventCallback(EventMessage message) {
    }

    @Override
    protected int getToolBarMenuView() {
        // No menu: 0 is no resource, and BaseActivity catches the failed lookup.
        return 0;
    }

    @Override
    protected void onItemMenuSelected(MenuItem item) {
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void showCategories(List<Classify> classifies) {
    }

    @Override
    public void showBooks(List<Book> books, boolean hasMore) {
        // Appends rather than replaces, so each call adds its books below those already shown.
        adapter.appendToList(books);
        adapter.notifyDataSetChanged();
    }
}
