/*
 * Hosts an in-app browser on ProgressBarWebView. It opens the URL passed through launch and keeps
 * the address bar, the back and forward buttons and the collect button in step with navigation.
 * Each visited page is recorded as a LitePal history row. Links to txt or zip files are not
 * loaded; they go to onDownloadRequest, which fixes the file name's extension and queues a
 * DownloadTaskHelper task once the user confirms a dialog. Favourites and history share the
 * TxtCollect table and are told apart by their type string. JavaScript starts off and the no-ad
 * button toggles it with a reload, while a banner ad follows the activity's pause, resume and
 * destroy calls.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.ad.ads.AdViewBanner;
import com.nornenix.ebook.app.bean.TaskInfo;
import com.nornenix.ebook.app.bean.TxtCollect;
import com.nornenix.ebook.app.widget.ClearEditText;
import com.nornenix.ebook.app.widget.browse.ProgressBarWebView;

import com.nornenix.ebook.app.utils.ToastUtils;

import lib.reader.app.core.ad.AdConfig;
import lib.reader.app.core.base.BaseActivity;
import lib.reader.app.core.common.AppHelper;
import lib.reader.app.core.listener.AdListener;
import lib.reader.app.core.listener.OnTipClickListener;
import lib.reader.app.core.listener.WebViewBackForwardListener;
import lib.reader.app.core.util.DownloadTaskHelper;
import lib.reader.app.core.util.ResourceUtils;
import lib.reader.app.core.widget.web.BaseWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.litepal.LitePal;

/**
 * web站点
 */

public class WebSiteActivity extends BaseActivity implements TextView.OnEditorActionListener, ProgressBarWebView.WebViewListener {

    @BindView(R.id.web_view)
    public ProgressBarWebView mWebView;
    @BindView(R.id.url_et)
    public ClearEditText mUrlET;
    @BindView(R.id.go_back_view)
    public ImageView mGoBackView;
    @BindView(R.id.go_forward_view)
    public ImageView mGoForwardView;
    @BindView(R.id.collect_view)
    public ImageView mCollectView;
    @BindView(R.id.no_ad_view)
    public ImageView mNoAdView;
    @BindView(R.id.adview_banner)
    public AdViewBanner mAdViewBanner;

    /**
     * pageUrl is overwritten with each URL the WebView asks to load. pageTitle is set from the
     * first title received and never cleared, so onReceivedTitle records history only once per
     * activity.
     */
    private String pageUrl, pageTitle;
    /**
     * True means JavaScript is off. initView applies it, and the no_ad_view toggle flips it right
     * after changing the setting.
     */
    private boolean jsDisabled = true;

    public static void start(Context context, String title, String url) {
        launch(context, title, url, false);
    }

    /**
     * Title and URL extras are only added when non-empty, so initData reads null for an omitted
     * URL; the hide flag is always written. For example, start(ctx, "", url) launches with no
     * title extra and with the download list button visible.
     */
    public static void launch(Context context, String title, String url, boolean hideDownloadList) {
        Intent intent = new Intent(context, WebSiteActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("WEBVIEW_TITLE_KEY", title);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("WEBVIEW_URL_KEY", url);
        }
        intent.putExtra("WEBVIEW_SOURCE_KEY", hideDownloadList);
        context.startActivity(intent);
    }

    @Override
    public void onDownloadRequest(String url, String fileName, String mimeType, long contentLength, String userAgent, String contentDisposition) {
        // Stays empty when url is empty, and the queued task then carries that empty URL.
        String decodedUrl = "";
        if (!TextUtils.isEmpty(url)) {
            // The URL goes through Uri.encode here and then URLDecoder.decode below, and the task
            // is given the decoded form.
            url = Uri.encode(url);
        }
        // The name comes decoded (extractTitle, or the WebView's guess from the URL), so it is not
        // decoded again.
        try {
            if (!TextUtils.isEmpty(url)) {
                decodedUrl = URLDecoder.decode(url, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Make sure the task name carries the extension of the file being downloaded
        if (ResourceUtils.isZipFile(decodedUrl)) {
            if (!ResourceUtils.isZipFile(fileName)) {
                fileName = fileName + ".zip";
            }
        } else if (!ResourceUtils.isTxtFile(fileName)) {
            fileName = fileName + ".txt";
        }
        final String taskName = fileName;
        final String taskUrl = decodedUrl;
        // The task is queued only when the user confirms the dialog; dismissing it downloads
        // nothing. The final copies exist because the listener captures them.
        showTipDialog(this, ResourceUtils.formatString(R.string.down_tip_remind, fileName), new OnTipClickListener() {
            @Override
            public void onClick() {
                DownloadTaskHelper.addTask(new TaskInfo(taskName, taskUrl));
            }
        }, null, false);
    }


    /**
     * Saves a new favourite row without checking for an existing one. menuClick only calls this
     * while the collect button is unselected, and updateCollectState keeps that state in line with
     * the table.
     */
    private void recordCollect() {
        try {
            String url = mWebView.getWebView().getUrl();
            if (!TextUtils.isEmpty(url)) {
                TxtCollect txtCollect = new TxtCollect();
                txtCollect.setTitle(mWebView.getWebView().getTitle());
                txtCollect.setUrl(url);
                txtCollect.setType("SP_WEBVIEW_WEBSITE_COLLECT_KEY");
                txtCollect.save();
                mCollectView.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetNavButtons() {
        updateNavButtons(false);
    }

    /**
     * With isBack true, the back button shows selected whatever canGoBack says; this covers a link
     * followed from the current page. Forward always follows canGoForward. resetNavButtons passes
     * false, so both buttons follow the WebView's history.
     */
    private void updateNavButtons(boolean isBack) {
        try {
            if (mWebView != null) {
                mGoBackView.setSelected(isBack ? true : mWebView.getWebView().canGoBack());
                mGoForwardView.setSelected(mWebView.getWebView().canGoForward());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCollectState(String url) {
        try {
            // Counts favourite rows for this exact URL. Any count above zero marks the button
            // selected, so duplicate rows still read as one favourite.
            int count = LitePal.where("url = ? and type = ?", url, "SP_WEBVIEW_WEBSITE_COLLECT_KEY").count(TxtCollect.class);
            mCollectView.setSelected(count > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text between the last "/" and the last ".", URL-decoded, or "" when that cannot
     * be cut out.
     */
    private String extractTitle(String url) {
        String title = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                int start = url.contains("/") ? url.lastIndexOf("/") + 1 : 0;
                int end = url.contains(".") ? url.lastIndexOf(".") : 0;
                title = url.substring(start, end);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(title)) {
                try {
                    title = URLDecoder.decode(title, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return title;
    }

    private void loadBannerAd() {
        try {
            // Nothing loads when banners are disabled. Closing the ad is reported back to
            // AdConfig.
            if (AdConfig.getInstance().isBannerEnabled()) {
                mAdViewBanner.prepare();
                mAdViewBanner.loadAd(this, AdConfig.getInstance().getBannerConfig(), new AdListener() {
                    @Override
                    public void onAdClose() {
                        super.onAdClose();
                        AdConfig.getInstance().onBannerAdClose();
                    }
                }, "bannerzhanwai");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void removeCollect() {
        try {
            String url = mWebView.getWebView().getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Deletes every favourite row for the URL, not just one.
                LitePal.deleteAll(TxtCollect.class, "url = ? and type = ?", url, "SP_WEBVIEW_WEBSITE_COLLECT_KEY");
                mCollectView.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveHistory(final String title, final String url) {
        // The database work is handed to AppHelper's execute, so callers return without waiting
        // for it.
        AppHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String whereHis = "type = ?";
                    // Deleting any earlier history row for the same URL before saving keeps one
                    // row per URL, carrying the newest title.
                    LitePal.deleteAll(TxtCollect.class, "url = ? and " + whereHis, url, "SP_WEBVIEW_WEBSITE_HISTORY_KEY");
                    TxtCollect txtCollect = new TxtCollect();
                    txtCollect.setTitle(TextUtils.isEmpty(title) ? "" : title);
                    txtCollect.setUrl(url);
                    txtCollect.setType("SP_WEBVIEW_WEBSITE_HISTORY_KEY");
                    txtCollect.save();
                    int hisCount = LitePal.where(whereHis, "SP_WEBVIEW_WEBSITE_HISTORY_KEY").count(TxtCollect.class);
                    // Passing 30 drops one row, so each save leaves at most 30 provided there were
                    // 30 or fewer before. The row removed is whichever one findFirst returns for
                    // the history type.
                    if (hisCount > 30) {
                        LitePal.where(whereHis, "SP_WEBVIEW_WEBSITE_HISTORY_KEY").findFirst(TxtCollect.class).delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty title falls back to the WebView's own title. The URL saved is the WebView's current
     * one, not one handed in by a caller.
     */
    private void recordCurrentHistory(String title) {
        try {
            if (mWebView != null) {
                WebView webView = mWebView.getWebView();
                if (webView != null) {
                    String url = webView.getUrl();
                    if (TextUtils.isEmpty(title)) {
                        title = webView.getTitle();
                    }
                    saveHistory(title, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    private void setUrlText(String url) {
        if (!TextUtils.isEmpty(url)) {
            mUrlET.setText(url);
            mUrlET.setSelection(url.length());
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        final String urlStr = intent.getStringExtra("WEBVIEW_URL_KEY");
        // setUrlText ignores empty input, so a missing URL extra leaves the address bar untouched.
        setUrlText(urlStr);
        boolean hideDownloadList = intent.getBooleanExtra("WEBVIEW_SOURCE_KEY", false);
        if (hideDownloadList) {
            // INVISIBLE hides the button but keeps its space in the layout.
            findViewById(R.id.download_list_button).setVisibility(View.INVISIBLE);
        }
        mWebView.loadUrl(ResourceUtils.formatUrl(urlStr));
        updateCollectState(mWebView.getWebView().getUrl());
        loadBannerAd();
    }

    @Override
    public void initView() {
        mImmersionBar.titleBar(R.id.tool_bar);
        mImmersionBar.init();

        mUrlET.setOnEditorActionListener(this);
        mWebView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        // Only the disabling is applied here; enabling happens solely through the no_ad_view
        // toggle.
        if (jsDisabled) {
            mWebView.getWebView().getSettings().setJavaScriptEnabled(false);
        }
        mWebView.getWebView().setWebViewListener(this);
        mWebView.setWebViewClient(new BaseWebViewClient(mWebView.getWebView()) {
            @Override
            public String rewriteUrl(String url) {
                return null;
            }

            @Override
            @NonNull
            public Map<String, String> getHeaders(String url) {
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ResourceUtils handles special URLs itself, and returning true keeps the WebView
                // from loading them.
                if (ResourceUtils.handleSpecialUrl(view.getContext(), url)) {
                    return true;
                }
                pageUrl = url;
                // txt and zip links are not opened. They go to the download prompt with a name
                // from extractTitle, and returning true keeps the current page on screen.
                if (ResourceUtils.isTxtFile(pageUrl) || ResourceUtils.isZipFile(pageUrl)) {
                    String title = extractTitle(url);
                    onDownloadRequest(url, title, null, 0, null, null);
                    return true;
                } else {
                    // Other links update the address bar, collect state and nav buttons before
                    // loading starts, then leave the final decision to BaseWebViewClient.
                    setUrlText(url);
                    updateCollectState(url);
                    updateNavButtons(true);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // goBack and goForward report the URL they land on here, so the address bar and collect
        // button follow history moves as well as link clicks.
        mWebView.setWebViewBackForwardListener(new WebViewBackForwardListener() {
            @Override
            public void onGoBack(String url) {
                setUrlText(url);
                updateCollectState(url);
                resetNavButtons();
            }

            @Override
            public void onGoForward(String url) {
                setUrlText(url);
                updateCollectState(url);
                resetNavButtons();
            }
        });

        mWebView.setWebViewTitleListener(new ProgressBarWebView.TitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                // Only the first title received is recorded from here; later titles reach history
                // through onPageFinished.
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = title;
                    recordCurrentHistory(pageTitle);
                }
            }

            @Override
            public void onPageFinished() {
                // Every finished page is recorded under the WebView's title. saveHistory's per-URL
                // delete stops this from piling up next to the entry written from onReceivedTitle.
                recordCurrentHistory(null);
            }
        });

        // Selected while JavaScript is off, mirroring jsDisabled.
        mNoAdView.setSelected(jsDisabled);
    }

    @Override
    public boolean isSwipeBackEnable() {
        return false;
    }

    @OnClick({R.id.close_button, R.id.download_list_button, R.id.go_back_view, R.id.go_forward_view, R.id.refresh_button, R.id.collect_view, R.id.no_ad_view})
    public void menuClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.download_list_button:
                startActivity(new Intent(this, DownloadTxtListActivity.class));
                break;
            case R.id.go_back_view:
                mWebView.goBack();
                break;
            case R.id.go_forward_view:
                mWebView.goForward();
                break;
            case R.id.collect_view:
                // The button's selected state decides whether this click removes or adds the
                // favourite.
                boolean isCollect = mCollectView.isSelected();
                if (isCollect) {
                    removeCollect();
                    ToastUtils.show(R.string.remove_collect_tip);
                } else {
                    recordCollect();
                    ToastUtils.show(R.string.collect_tip);
                }

                break;
            case R.id.no_ad_view:
                try {
                    // The prompt depends on the current state: no_ad_tip while JavaScript is off,
                    // js_tip while it is on.
                    showTipDialog(this, jsDisabled ? ResourceUtils.getString(R.string.no_ad_tip) : ResourceUtils.getString(R.string.js_tip), new OnTipClickListener() {
                        @Override
                        public void onClick() {
                            // The setting uses the flag before it flips: true enables JavaScript,
                            // false disables it. The flag and button are then inverted to match,
                            // and nothing changes if the dialog is dismissed.
                            mWebView.getWebView().getSettings().setJavaScriptEnabled(jsDisabled);
                            mWebView.getWebView().reload();
                            jsDisabled = !jsDisabled;
                            mNoAdView.setSelected(jsDisabled);
                        }
                    }, null, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.refresh_button:
                // Refresh loads the current URL again through formatUrl and loadUrl rather than
                // WebView.reload.
                String url = mWebView.getWebView().getUrl();
                mWebView.loadUrl(ResourceUtils.formatUrl(url));
                setUrlText(url);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Each cleanup is skipped when its field is already null.
        super.onDestroy();
        if (mAdViewBanner != null) {
            mAdViewBanner.destroy();
            mAdViewBanner = null;
        }
        if (mWebView != null) {
            ResourceUtils.destroyWebView(mWebView.getWebView());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Empty input is ignored. Returning true consumes every editor action, and non-empty text
        // goes through parseInputUrl before loading.
        String url = mUrlET.getText().toString().trim();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(ResourceUtils.parseInputUrl(url));
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is only paused or resumed while non-null; onDestroy sets it to null.
        if (mAdViewBanner != null) {
            mAdViewBanner.pause();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // An exception from restoring saved state is printed and swallowed, so the activity
        // carries on starting.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdViewBanner != null) {
            mAdViewBanner.resume();
        }
    }
}
