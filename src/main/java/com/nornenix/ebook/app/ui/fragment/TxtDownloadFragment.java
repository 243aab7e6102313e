/*
 * Hosts a two-page tab screen with a search box and close, back and download-list buttons above a
 * pager that holds a search page and a collect page. Typing toggles the close button. Enter or the
 * keyboard action runs submitSearch, which opens WebSiteActivity for the trimmed keyword and saves
 * it through saveKeyword, which then has the search page reload its history. Visibility hints
 * reaching this fragment are forwarded only to whichever child page is current.
 */
package com.nornenix.ebook.app.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.ui.activity.DownloadTxtListActivity;
import com.nornenix.ebook.app.ui.activity.WebSiteActivity;
import com.nornenix.ebook.app.utils.KeyboardUtils;

import lib.reader.app.core.common.AppHelper;
import lib.reader.app.core.common.StatsManager;
import lib.reader.app.core.db.history.SearchHistoryDao;
import lib.reader.app.core.ui.BaseFragment;
import lib.reader.app.core.util.ResourceUtils;
import lib.widget.adapter.TabFragmentAdapter;
import lib.widget.indicator.view.TabIndicator;
import lib.widget.indicator.view.TabIndicatorPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载txt页面
 */
public class TxtDownloadFragment extends BaseFragment implements TextWatcher, TextView.OnEditorActionListener {
    /**
     * Tab titles, in the same order as the pages built in initData: the first labels the search
     * page and the second the collect page.
     */
    public static final String[] tabTitles = new String[]{
            ResourceUtils.getString(2131690110), ResourceUtils.getString(2131689553)
    };
    @BindView(R.id.search_input)
    public EditText mSearchET;
    @BindView(R.id.search_close_btn)
    public RelativeLayout mCloseLayout;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.tab_indicator)
    public TabIndicator mIndicator;
    /**
     * Both child pages are kept so that setUserVisibleHint and saveKeyword can reach them; they
     * stay null until initData runs.
     */
    public TxtDownloadSearchFragment searchFragment;
    public TxtDownloadCollectFragment collectFragment;

    @Override
    public int getLayoutId() {
        return 2131493064;
    }

    @Override
    public void initView() {
        mSearchET.addTextChangedListener(this);
        mSearchET.setOnEditorActionListener(this);
        ResourceUtils.setupTabIndicator(getSupportActivity(), mIndicator, 50, 14);
    }

    @Override
    public void initData() {
        final List<Fragment> fList = new ArrayList<>();
        searchFragment = TxtDownloadSearchFragment.newInstance();
        fList.add(searchFragment);
        collectFragment = TxtDownloadCollectFragment.newInstance();
        fList.add(collectFragment);
        // The limit equals the page count, 2, so neither page is torn down when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(fList.size());
        new TabIndicatorPager(mIndicator, this.mViewPager).setAdapter(new TabFragmentAdapter(getChildFragmentManager(), tabTitles, fList));
    }

    @OnClick({R.id.search_close_btn, R.id.back_btn, R.id.download_list_btn})
    public void menuClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getSupportActivity().finish();
                break;
            case R.id.download_list_btn:
                startActivity(new Intent(getSupportActivity(), DownloadTxtListActivity.class));
                break;
            case R.id.search_close_btn:
                // Clearing the text fires afterTextChanged, which hides this close button again.
                mSearchET.setText("");
                KeyboardUtils.hideSoftInput(getSupportActivity());
                break;
        }
    }

    /**
     * 输入内容变化监听
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 用于监听输入框当前的状态
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 输入框的值变化后进行的相应的显示状态的变化
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty: "  " trims to length 0 and hides the close
        // button, while " a" shows it; INVISIBLE keeps the button's space in the layout.
        if (s.toString().trim().length() == 0) {
            mCloseLayout.setVisibility(View.INVISIBLE);
        } else {
            mCloseLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 键盘回车键监听
     */
    @Override
    public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        // A hardware Enter reports its key down and its key up: only the down, or a keyboard
        // action (no event), runs the search. Every action is reported as consumed.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            submitSearch();
        }
        return true;
    }

    /**
     * 搜索框关键字查询
     */
    public final void submitSearch() {
        // The trimmed text is what gets searched and saved, so " abc " is stored as "abc"; empty
        // input does nothing, not even the stats report.
        String key = mSearchET.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            WebSiteActivity.start(getSupportActivity(), key, ResourceUtils.getSearchTarget(key));
            // Keywords the helper excludes still open the search page and are still reported, but
            // are not added to history.
            if (!ResourceUtils.isExcludedFromHistory(key)) {
                saveKeyword(key);
            }
            StatsManager.getInstance().reportSearch(true, true, false, key, "success");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mViewPager != null) {
            // Position 0 is the search page and 1 the collect page, matching the list order in
            // initData. Before views are bound mViewPager is null and nothing is forwarded.
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    if (searchFragment != null)
                        searchFragment.setUserVisibleHint(isVisibleToUser);
                    break;
                case 1:
                    if (collectFragment != null)
                        collectFragment.setUserVisibleHint(isVisibleToUser);
                    break;
            }
        }
    }

    /**
     * 保存到数据库
     */
    public final void saveKeyword(final String key) {
        // Saving and reloading run in one task handed to AppHelper, so the history is reloaded
        // only after the save finished; a failure in either is logged and swallowed.
        AppHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SearchHistoryDao.save(key);
                    if (null != searchFragment) {
                        searchFragment.loadHistory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
