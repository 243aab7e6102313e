/*
 * Shows one module's external sites as a wrapping grid of tappable labels. newInstance stores the
 * module in the arguments, and initData reads it back and, in TaskExecutor's doInBackground,
 * fetches either the book or the comic site list as JSON. The result then adds one view per site
 * to the flexbox layout. Each label opens WebSiteActivity with the site's name and address,
 * passing along whether this page is the comic one.
 */
package com.nornenix.ebook.app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.WebSite;
import com.nornenix.ebook.app.ui.activity.WebSiteActivity;
import com.google.android.flexbox.FlexboxLayout;

import lib.reader.app.core.base.task.AsyncCallback;
import lib.reader.app.core.common.ApiUrls;
import lib.reader.app.core.common.TaskExecutor;
import lib.reader.app.core.http.cache.HttpCache;
import lib.reader.app.core.ui.BaseFragment;
import lib.reader.app.core.util.JsonParser;
import lib.reader.app.core.util.ModuleType;
import lib.reader.app.core.util.NoDoubleClickListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载txt-外部站点列表
 */
public class TxtExternalWebsiteFragment extends BaseFragment {
    @BindView(R.id.sites_flexbox)
    public FlexboxLayout mFlexboxLayout;
    /**
     * Set to true while fetching for any module other than BOOK, and read when each site label is
     * bound.
     */
    public boolean isComicModule;

    public static TxtExternalWebsiteFragment newInstance(ModuleType module) {
        TxtExternalWebsiteFragment fragment = new TxtExternalWebsiteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODULE_KEY", module);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131493065;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is fetched and the layout stays empty.
        if (bundle != null) {
            final ModuleType module = (ModuleType) bundle.getSerializable("MODULE_KEY");
            new TaskExecutor<List<WebSite>>().execute(new AsyncCallback<List<WebSite>>() {
                // 后台加载站点列表
                @Override
                public List<WebSite> doInBackground() {
                    // Only BOOK selects the book list; COMIC and every other module value fall
                    // through to the comic list.
                    if (ModuleType.BOOK == module) {
                        return fetchBookSites();
                    } else {
                        isComicModule = true;
                        return fetchComicSites();
                    }
                }

                @Override
                public void onPostExecute(List<WebSite> result) {
                    super.onPostExecute(result);
                    // A null list adds no views.
                    if (result != null) {
                        addSiteViews(result);
                    }
                }
            });
        }
    }

    public static List<WebSite> fetchBookSites() {
        // The last argument evaluates to 604,800,000, the milliseconds in seven days, which still
        // fits in an int.
        JSONObject jsonObject = HttpCache.getJson(ApiUrls.getBookSitesUrl(), true, 7*24*3600*1000);
        // A missing response, any status other than 1 or a missing data array yields null, which
        // onPostExecute skips; fetchComicSites follows the same rule.
        if (jsonObject != null && jsonObject.optInt("status") == 1) { // 解析返回的json数据
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                return JsonParser.parseWebSites(array); //返回结果集
            }
        }
        return null;
    }

    public static List<WebSite> fetchComicSites() {
        JSONObject jsonObject = HttpCache.getJson(ApiUrls.getComicSitesUrl(), true, 7*24*3600*1000);
        if (jsonObject != null && jsonObject.optInt("status") == 1) { // 解析返回的json数据
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                return JsonParser.parseWebSites(array); //返回结果集
            }
        }
        return null;
    }

    /**
     * Flexbox布局添加站点
     */
    public final void addSiteViews(List<WebSite> sites) {
        for (WebSite site : sites) {
            try {
                // Each site is inflated and bound inside its own try, so a site that throws, for
                // example with a tag color Color.parseColor rejects, is logged and skipped while
                // the rest are still added.
                View siteView = View.inflate(getSupportActivity(), 2131493160, null);
                TextView textView = siteView.findViewById(R.id.site_txt);
                bindSiteView(textView, site);
                mFlexboxLayout.addView(siteView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定数据
     */
    public final void bindSiteView(TextView bindView, WebSite site) {
        // The listener captures isComicModule as it stands when this runs.
        bindView.setOnClickListener(new SiteClickListener(getSupportActivity(), site, isComicModule));

        bindView.setText(site.getSitename());//站点名称
        bindView.setBackgroundColor(Color.parseColor(site.getTagcolor()));//站点染色
        // Label text always uses the same dark color, whatever the site's background color.
        bindView.setTextColor(Color.parseColor("#191817"));
    }

    /**
     * 站点点击事件（防重复点击）
     */
    public static class SiteClickListener extends NoDoubleClickListener {
        public Context context;
        public WebSite site;
        /**
         * This holds the comic-module flag from the fragment, and it is passed on unchanged to
         * launch.
         */
        public boolean hideDownloadList;

        public SiteClickListener(Context context, WebSite site, boolean hideDownloadList) {
            this.context = context;
            this.site = site;
            this.hideDownloadList = hideDownloadList;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Only the site's name and url and the captured flag are passed on, so the listener
            // needs nothing from the fragment after binding.
            WebSiteActivity.launch(context, site.getSitename(), site.getSiteurl(), hideDownloadList);
        }
    }

}
