/*
 * Lists saved web sites in two sections, collections and history, both read from LitePal
 * TxtCollect rows by their type column. The list is built away from the calling thread and handed
 * to the adapter through the activity's post. Each row carries an item type: 1 for the collection
 * header, 2 for a site, 3 for "more" and 4 for the history header. Child clicks can clear a
 * section, delete a row, open a site or expand the collections. The list reloads on every resume
 * except the first.
 */
package com.nornenix.ebook.app.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.TxtDownloadCollectAdapter;
import com.nornenix.ebook.app.bean.TxtCollect;
import com.nornenix.ebook.app.ui.activity.WebSiteActivity;
import com.nornenix.ebook.app.widget.SwipeItemLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import lib.reader.app.core.common.AppHelper;
import lib.reader.app.core.ui.BaseFragment;
import lib.reader.app.core.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class TxtDownloadCollectFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    public TxtDownloadCollectAdapter collectAdapter;
    /**
     * firstResume skips the first onResume; showAll never goes back to false once set; loading is
     * written by the worker task and read in onResume.
     */
    public boolean firstResume = true, showAll, loading;

    public static TxtDownloadCollectFragment newInstance() {
        return new TxtDownloadCollectFragment();
    }

    @Override
    public void initData() {
        // The adapter must exist before getData posts results, or those results are dropped.
        this.collectAdapter = new TxtDownloadCollectAdapter(getSupportActivity());
        ResourceUtils.configureAdapter(this.collectAdapter);
        mRecyclerView.setAdapter(this.collectAdapter);
        getData();
        bindItemClicks();
    }

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
        mRecyclerView.setHasFixedSize(true);
        ResourceUtils.configureRecyclerView(mRecyclerView);
        // Lets rows be swiped open to reveal their child buttons.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.SwipeItemTouchListener(getSupportActivity()));
    }

    public final void bindItemClicks() {
        this.collectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.collection_delete:
                        // The first header clears the collection, the other one the history
                        if (position == 0) {
                            LitePal.deleteAll(TxtCollect.class, "type = ?", "SP_WEBVIEW_WEBSITE_COLLECT_KEY");
                        } else {
                            LitePal.deleteAll(TxtCollect.class, "type = ?", "SP_WEBVIEW_WEBSITE_HISTORY_KEY");
                        }
                        getData();
                        return;
                    case R.id.collection_item_delete:
                        TxtCollect item = collectAdapter.getItem(position);
                        if (item != null) {
                            // The row leaves the adapter at once. The database delete then matches
                            // on URL only, so it removes every row with that URL whether it is a
                            // collection or a history entry.
                            collectAdapter.remove(position);
                            collectAdapter.notifyDataSetChanged();
                            LitePal.deleteAll(TxtCollect.class, "url = ?", item.getUrl());
                            return;
                        }
                        return;
                    case R.id.collection_item_title:
                        TxtCollect tapped = collectAdapter.getItem(position);
                        if (tapped != null) {
                            WebSiteActivity.start(getSupportActivity(), tapped.getTitle(), tapped.getUrl());
                            return;
                        }
                        return;
                    case R.id.tv_more:
                        // Raises the collection limit from 3 to 30; the rebuilt list has no "more"
                        // row.
                        showAll = true;
                        getData();
                        return;
                    default:
                        return;
                }
            }
        });
    }



    public final void getData() {
        // The query is handed to AppHelper's execute, and the adapter is updated only inside the
        // posted runnable.
        AppHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loading = true;
                final List<TxtCollect> items = loadCollectItems();
                getSupportActivity().post(new Runnable() {
                    @Override
                    public void run() {
                        if (collectAdapter != null) {
                            collectAdapter.setNewData(items);
                        }
                    }
                });
                // Cleared once the result is posted, which may come before the adapter has
                // actually been updated.
                loading = false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.txt_collect_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initData already loads the list
        if (!this.firstResume) {
            if (!this.loading) {
                getData();
                return;
            }
            return;
        }
        this.firstResume = false;
    }

    /**
     * Builds the list in order: collection header, newest collections, an optional "more" row,
     * history header, then up to 30 newest history rows. Both headers are always present. For
     * example, with five collections and showAll off you get the header, three sites, "more", the
     * history header and the history rows. If an exception occurs, whatever was built so far is
     * returned.
     */
    public final List<TxtCollect> loadCollectItems() {
        List<TxtCollect> items = new ArrayList<>();
        try {
            TxtCollect titleCollect = new TxtCollect("", "", "TYPE_ITEM_TITLE_COLLECT");
            titleCollect.setItemType(1);
            items.add(titleCollect);
            // Ordering by descending id puts the newest saved entries first.
            List<TxtCollect> collects = LitePal.order("id desc").where("type = ?", "SP_WEBVIEW_WEBSITE_COLLECT_KEY").limit(this.showAll ? 30 : 3).find(TxtCollect.class);
            if (collects != null && collects.size() > 0) {
                for (TxtCollect collect : collects) {
                    collect.setItemType(2);
                }
                items.addAll(collects);
                // "More" appears only when at least one collection was loaded and more than three
                // exist in total.
                if (!this.showAll && LitePal.where("type = ?", "SP_WEBVIEW_WEBSITE_COLLECT_KEY").count(TxtCollect.class) > 3) {
                    TxtCollect more = new TxtCollect("", "", "TYPE_ITEM_MORE");
                    more.setItemType(3);
                    items.add(more);
                }
            }
            TxtCollect titleHistory = new TxtCollect("", "", "TYPE_ITEM_TITLE_HISTORY");
            titleHistory.setItemType(4);
            items.add(titleHistory);
            List<TxtCollect> histories = LitePal.order("id desc").limit(30).where("type = ?", "SP_WEBVIEW_WEBSITE_HISTORY_KEY").find(TxtCollect.class);
            if (histories != null && histories.size() > 0) {
                for (TxtCollect history : histories) {
                    history.setItemType(2);
                }
                items.addAll(histories);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
