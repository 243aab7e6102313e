/*
 * Shows paged books for the category passed in the "Classify" extra. The pull-to-refresh layout
 * drives loading: a pull resets page to 1 and load-more increments it, and each calls
 * presenter.loadBooks(classify, page). showBooks then replaces or extends the list according to
 * page, and showLoadError steps page back. The inner adapter is wrapped in RecyclerAdapterWithHF,
 * which the recycler view displays and which reports the taps that open BookDetailActivity.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.BookClassifyListAdapter;
import com.nornenix.ebook.app.app.AppRouter;
import com.nornenix.ebook.app.app.AppContext;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.bean.Classify;
import com.nornenix.ebook.app.mvp.presenter.impl.ClassifyPresenter;
import com.nornenix.ebook.app.mvp.view.BookListView;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;
import com.nornenix.ebook.app.utils.ToastUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import java.util.List;

public class BookClassifyListActivity extends BaseActivity implements BookListView, RecyclerAdapterWithHF.OnItemClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        initViews();
        initData();
    }


    private void initData() {
        this.presenter = new ClassifyPresenter(this);
        this.adapter = new BookClassifyListAdapter(this);
        this.loadMoreAdapter = new RecyclerAdapterWithHF(this, adapter);
        this.recyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setOnItemClickListener(this);
        // The auto-refresh is posted 100 ms later instead of being called here. It starts the
        // first page through onRefreshBegin, so no explicit load call is made.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);
    }

    private void initViews() {
        // If the extra is absent the title falls back to an empty string, but loadBooks is still
        // called with a null classify.
        classify = (Classify) getIntent().getSerializableExtra("Classify");
        initTopBarOnlyTitle(R.id.book_list_actionbar, classify != null ? (TextUtils.isEmpty(classify.getName()) ? "" : classify.getName()) : "");
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.activity_list_recycler_layout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_list_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Example: after two load-mores page is 3; a pull sets it back to 1, and showBooks
                // then clears the list before adding the new page.
                page = 1;
                presenter.loadBooks(classify, page);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                page++;
                presenter.loadBooks(classify, page);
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

    private PtrClassicFrameLayout refreshLayout;

    private BookClassifyListAdapter adapter;

    private RecyclerAdapterWithHF loadMoreAdapter;

    private ClassifyPresenter presenter;

    private Classify classify;
    protected int page = 1;

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void showLoadError() {
        try {
            // Undoes the increment from loadMore: a failed page 3 leaves page at 2, so the next
            // load-more asks for 3 again. Both completion calls run because this callback does not
            // say which request failed.
            page--;
            refreshLayout.loadMoreComplete(true);
            refreshLayout.refreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show(this, AppContext.getInstance().getResString(R.string.tips_loadfaild_reload_txt));
    }

    @Override
    public void showCategories(List<Classify> classifies) {

    }

    @Override
    public void showBooks(List<Book> books, boolean hasMore) {
        try {
            // Page 1 marks a refresh response, which ends the refresh and replaces the list; any
            // other page ends a load-more. hasMore decides whether load-more stays offered.
            if (this.page == 1) {
                refreshLayout.refreshComplete();
                adapter.clear();
            } else {
                refreshLayout.loadMoreComplete(true);
            }
            refreshLayout.setLoadMoreEnable(hasMore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept in a separate try so the books are still added if a refresh-layout call above
        // throws.
        try {
            adapter.appendToList(books);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
        // The wrapper's position is used directly as an index into the inner adapter's items.
        Intent intent = new Intent(this,BookDetailActivity.class);
        // The tapped Book is passed under the key "book".
        intent.putExtra("book",adapter.getItem(position));
        AppRouter.getInstance().startActivity(this,intent);
    }


}
