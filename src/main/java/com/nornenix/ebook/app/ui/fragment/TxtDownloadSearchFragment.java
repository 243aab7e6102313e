/*
 * Builds the search page shown inside TxtDownloadFragment: a list of past search keywords, a pager
 * of external site lists chosen by the module setting, and banner and rectangle ads. History is
 * read from SearchHistoryDao inside AppHelper tasks and posted to the adapter after a short delay.
 * Tapping a keyword opens WebSiteActivity and saves it again, and the clear button wipes both the
 * store and the list. Ads are paused when the page is hidden and resumed when it is shown, and are
 * destroyed with the fragment.
 */
package com.nornenix.ebook.app.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.ad.ads.AdViewRectangle;
import com.nornenix.ebook.app.adapter.HistoryKeyAdapter;
import com.nornenix.ebook.app.ui.activity.WebSiteActivity;
import com.nornenix.ebook.app.widget.ContentViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import lib.reader.app.core.ad.AdConfig;
import lib.reader.app.core.ad.AppSettings;
import lib.reader.app.core.ad.BannerAdHelper;
import lib.reader.app.core.common.AppHelper;
import lib.reader.app.core.db.history.SearchHistoryDao;
import lib.reader.app.core.listener.AdListener;
import lib.reader.app.core.ui.BaseFragment;
import lib.reader.app.core.util.ModuleType;
import lib.reader.app.core.util.ResourceUtils;
import lib.widget.adapter.TabFragmentAdapter;
import lib.widget.indicator.view.TabIndicator;
import lib.widget.indicator.view.TabIndicatorPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载TXT搜索页面
 */
public class TxtDownloadSearchFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    public HistoryKeyAdapter historyAdapter;
    @BindView(R.id.history_listview)//搜索框下面的搜索列表
    public RecyclerView mRecyclerView;
    @BindView(R.id.view_pager)//顶部搜索栏下方那个ViewPager
    public ContentViewPager mViewPager;
    @BindView(R.id.tab_indicator)
    public TabIndicator mIndicator;
    @BindView(R.id.adview)
    public AdViewRectangle mAdViewRectangle;
    /**
     * Created only when banner ads are enabled, so every use checks it for null.
     */
    public BannerAdHelper adController;//广告控制器

    public static TxtDownloadSearchFragment newInstance() {
        return new TxtDownloadSearchFragment();
    }

    @Override
    public int getLayoutId() {
        return 2131493066;
    }

    @Override
    public void initView() {
        ResourceUtils.setupTabIndicator(getSupportActivity(), mIndicator, 35, 14);
        mRecyclerView.setHasFixedSize(true);
        ResourceUtils.configureRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
        // With the site list hidden, the shelf row and the site pager are removed from view,
        // though setupTabs still fills the pager.
        if (AppSettings.getInstance().isSiteListHidden()) {
            View shelfView = findViewById(R.id.shelf_item);
            shelfView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        historyAdapter = new HistoryKeyAdapter();
        ResourceUtils.configureAdapter(historyAdapter);
        mRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);
        setupTabs();
        loadHistoryAsync();
        loadAds();
    }

    /**
     * 加载排版tab
     */
    public final void setupTabs() {
        // One page per module: BOOK or COMIC gives a single page and hides the tab strip,
        // BOOK_COMIC gives book then comic, and any other value gives comic then book, all
        // labelled by getModuleTabTitles.
        List<Fragment> fList = new ArrayList<>();
        ModuleType module = AppSettings.getInstance().getModule();
        if (module == ModuleType.BOOK) {
            fList.add(TxtExternalWebsiteFragment.newInstance(ModuleType.BOOK));
            mIndicator.setVisibility(View.GONE);
        } else if (module == ModuleType.COMIC) {
            fList.add(TxtExternalWebsiteFragment.newInstance(ModuleType.COMIC));
            mIndicator.setVisibility(View.GONE);
        } else if (module == ModuleType.BOOK_COMIC) {
            fList.add(TxtExternalWebsiteFragment.newInstance(ModuleType.BOOK));
            fList.add(TxtExternalWebsiteFragment.newInstance(ModuleType.COMIC));
        } else {
            fList.add(TxtExternalWebsiteFragment.newInstance(ModuleType.COMIC));
            fList.add(TxtExternalWebsiteFragment.newInstance(ModuleType.BOOK));
        }
        new TabIndicatorPager(mIndicator, this.mViewPager).setAdapter(new TabFragmentAdapter(getChildFragmentManager(), ResourceUtils.getModuleTabTitles(), fList));
        // The limit follows the page count, 1 or 2, so no site page is torn down when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(fList.size());
    }

    /**
     * 加载搜索记录(异步)
     */
    public final void loadHistoryAsync() {
        AppHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadHistory();
            }
        });
    }

    /**
     * 加载广告
     */
    public final void loadAds() {
        // The banner is loaded into the adcbanner ViewStub only when enabled; otherwise
        // adController stays null.
        if (AdConfig.getInstance().isBannerEnabled()) {
            adController = new BannerAdHelper();
            adController.load(getSupportActivity(), (ViewStub) findViewById(R.id.adcbanner));//加载广告
        }
        // Rectangle ad setup is wrapped so that a failure is logged and leaves the rest of the
        // page working.
        try {
            if (AdConfig.getInstance().isRectangleEnabled()) {
                mAdViewRectangle.load(getSupportActivity(), AdConfig.getInstance().getRectangleAdConfig(), new AdListener() {

                    @Override
                    public void onAdEvent() {
                        AdConfig.getInstance().handleAdEvent();
                    }
                }, "rectzwsearch");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.clear_history_btn)
    public void menuClick() {
        try {
            // The adapter is emptied directly because loadHistory posts nothing when the store has
            // no keywords, so a reload would leave the old entries on screen.
            SearchHistoryDao.clearAll();
            if (null != historyAdapter) {
                historyAdapter.setNewData(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all keywords and, only if there is at least one, hands them to the adapter 200 ms
     * later through the activity; a null or empty result leaves the list as it was. Called from
     * AppHelper tasks here and from TxtDownloadFragment.saveKeyword.
     */
    public void loadHistory() {
        final List<String> keywords = SearchHistoryDao.getAll();
        if ((keywords != null) && (keywords.size() > 0)) {
            getSupportActivity().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (historyAdapter != null) {
                        historyAdapter.setNewData(keywords);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ads are destroyed and their fields nulled, so the null checks in updateAdsForVisibility
        // turn any later visibility change into a no-op.
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        if (mAdViewRectangle != null) {
            mAdViewRectangle.destroy();
            mAdViewRectangle = null;
        }
    }

    //搜索框下面列表项点击事件
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped keyword is saved again and the history reloaded within one AppHelper task, so
        // the reload sees the save.
        final String keyword = historyAdapter.getItem(position);
        WebSiteActivity.start(getSupportActivity(), keyword, ResourceUtils.getSearchTarget(keyword));
        AppHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SearchHistoryDao.save(keyword);
                    loadHistory();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAdsForVisibility(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateAdsForVisibility(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateAdsForVisibility(isVisibleToUser);
    }

    //更新广告可见性
    public final void updateAdsForVisibility(boolean visible) {
        // onResume, onPause and setUserVisibleHint all route here, so ads resume when the page is
        // shown and pause when it is hidden or the fragment pauses.
        if (visible) {
            if (null != adController) {
                adController.resume();
            }
            if (mAdViewRectangle != null) {
                mAdViewRectangle.resume();
            }
        } else {
            if (null != adController) {
                adController.pause();
            }
            if (mAdViewRectangle != null) {
                mAdViewRectangle.pause();
            }
        }
    }
}
