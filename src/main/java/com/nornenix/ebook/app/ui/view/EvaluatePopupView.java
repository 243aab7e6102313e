/*
 * Shows a bottom popup with a grid of app-market platforms, each with its market name and the icon
 * `AppInfo.getAppIcon` returns for its package. Tapping one hands its package and default value to
 * `AppraiseHelper.openAppMarket` and then closes the popup. `AppraiseAdapter` builds each grid
 * cell from an `AppraisePlatform`.
 */
package com.nornenix.ebook.app.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.AppraisePlatform;
import com.nornenix.ebook.app.helper.AppraiseHelper;
import com.nornenix.ebook.app.utils.AppInfo;
import com.nornenix.ebook.app.utils.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class EvaluatePopupView  extends BottomPopupView {
    public List<AppraisePlatform> platforms;
    public EvaluatePopupView(@NonNull Context context, List<AppraisePlatform> platforms) {
        super(context);
        this.platforms = platforms;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_view_evaluate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        int size = platforms.size();
        // Uses at most three columns: 2 platforms give 2 columns, 5 give 3 columns spread over two
        // rows.
        int spanCount = size > 3 ? 3 : size;
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        // Declared final so the anonymous click listener can read items back from it.
        final AppraiseAdapter appraiseAdapter = new AppraiseAdapter();
        ResourceUtils.setupAdapter(appraiseAdapter);
        mRecyclerView.setAdapter(appraiseAdapter);
        appraiseAdapter.setNewData(platforms);
        appraiseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by the clicked position in the adapter's current data,
                // which is `platforms` as set above.
                AppraisePlatform platform = appraiseAdapter.getItem(position);
                AppraiseHelper.openAppMarket(getContext(), platform.getMktpgk(), platform.getDefaultX());
                dismiss();
            }
        });
    }

    /**
     * Fills one `item_appraise_home` cell per platform.
     */
    public static class AppraiseAdapter extends BaseQuickAdapter<AppraisePlatform, BaseViewHolder> {
        public AppraiseAdapter() {
            super(R.layout.item_appraise_home);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, AppraisePlatform item) {
            ImageView iconView = viewHolder.getView(R.id.appraise_icon);
            iconView.setImageDrawable(AppInfo.getAppIcon(item.getMktpgk()));
            viewHolder.setText(R.id.appraise_name, item.getMktname());
        }
    }
}
