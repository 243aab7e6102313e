/*
 * Shows the category list. onCreate builds the views, then creates ClassifyPresenter and
 * BookClassifyAdapter and asks the presenter for categories. The presenter replies through the
 * BookListView callbacks showCategories or showLoadError, which switch the LoadingView state. Two
 * fixed entries are put ahead of the loaded categories. A tap opens a rank screen for those two
 * and BookClassifyListActivity for the rest.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.BookClassifyAdapter;
import com.nornenix.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.nornenix.ebook.app.app.AppRouter;
import com.nornenix.ebook.app.app.AppContext;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.bean.Classify;
import com.nornenix.ebook.app.mvp.presenter.impl.ClassifyPresenter;
import com.nornenix.ebook.app.mvp.view.BookListView;
import com.nornenix.ebook.app.router.RankRouter;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.nornenix.ebook.app.widget.LoadingView;

import java.util.List;

public class BookClassifyActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener, BookListView {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        // initViews must run first, because initData attaches the adapter to recyclerView, which
        // only initViews assigns.
        initViews();
        initData();
    }


    private void initData() {
        this.presenter = new ClassifyPresenter(this);
        this.adapter = new BookClassifyAdapter(this);
        this.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        this.presenter.loadCategories();
    }

    private void initViews() {
        initTopBarOnlyTitle(R.id.book_classify_actionbar, AppContext.getInstance().getResString(R.string.main_tab_category));
        recyclerView = (RecyclerView) findViewById(R.id.activity_classify_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        loadingView = (LoadingView) findViewById(R.id.view_loadingview);
        // Stays in the loading state until a presenter callback arrives. The reload listener asks
        // the presenter again; initData creates that presenter right after this method returns.
        loadingView.setType(LoadingView.LoadingState.loading);


        loadingView.setOnReloadListener(new LoadingView.ReloadListener() {
            @Override
            public void onReload() {
                presenter.loadCategories();
            }
        });

    }

    @Override
    protected void onEventCallback(EventMessage message) {

    }

    @Override
    protected int getToolBarMenuView() {
        return 10;
    }

    @Override
    protected void onItemMenuSelected(MenuItem item) {

    }


    private RecyclerView recyclerView;

    private LoadingView loadingView;

    private BookClassifyAdapter adapter;

    private ClassifyPresenter presenter;


    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void showLoadError() {
        try {
            if(loadingView!=null){
                loadingView.setType(LoadingView.LoadingState.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCategories(List<Classify> classifies) {
        if(loadingView!=null){
            loadingView.setType(LoadingView.LoadingState.success);
        }
        // Two entries with count -1 and categoryType 15 and 16 are inserted at indices 0 and 1 of
        // the passed list itself, so that list must be mutable. Server data [A, B] becomes [man,
        // woman, A, B], and onItemClick relies on these types.
        Classify manClassify = new Classify();
        manClassify.setName(AppContext.getInstance().getResString(R.string.man_love_see_txt));
        manClassify.setCount(-1);
        manClassify.setCategoryType(15);
        classifies.add(0, manClassify);
        Classify womanClassify = new Classify();
        womanClassify.setName(AppContext.getInstance().getResString(R.string.woman_love_see_txt));
        womanClassify.setCount(-1);
        womanClassify.setCategoryType(16);
        classifies.add(1, womanClassify);
        try {
            // Clearing before appending makes every successful load, including a reload, replace
            // the whole list.
            adapter.clear();
            adapter.appendToList(classifies);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showBooks(List<Book> books, boolean hasMore) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Classify classify = adapter.getItem(position);
        // categoryType 15 opens the hot rank for "man" and 16 the hot rank for "lady", both titled
        // with rank_category_hot. Any category with these types goes there, loaded ones included.
        // All others are passed under the key "Classify", which BookClassifyListActivity reads
        // back with getSerializableExtra.
        int type = classify.getCategoryType();
        if (type == 15) {
            openRank(AppContext.getInstance().getResString(R.string.rank_category_hot), "man", "hot");
        } else if (type == 16) {
            openRank(AppContext.getInstance().getResString(R.string.rank_category_hot), "lady", "hot");
        } else {
            Intent intent = new Intent(BookClassifyActivity.this,BookClassifyListActivity.class);
            intent.putExtra("Classify",classify);
            AppRouter.getInstance().startActivity(this,intent);
        }
    }

    private void openRank(String name, String gender, String type) {
        RankRouter.open(this,name,gender,type);
    }


}
