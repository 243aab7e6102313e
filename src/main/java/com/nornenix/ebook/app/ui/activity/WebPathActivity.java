/*
 * A browser screen that loads the address passed in the starting intent, shows the current address
 * in an editable field, and offers close, back, forward and refresh buttons. Link navigations pass
 * through a custom WebViewClient that turns txt and zip links into a download confirmation, which
 * queues a DownloadTaskHelper task. Other links update the address field and the back/forward
 * button states. When the intent sets the hide flag, each finished page has parts of its markup
 * removed by injected script, and onDestroy detaches and tears down the WebView.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.bean.TaskInfo;
import com.nornenix.ebook.app.widget.browse.ProgressBarWebView;

import lib.reader.app.core.base.BaseActivity;
import lib.reader.app.core.listener.OnTipClickListener;
import lib.reader.app.core.listener.WebViewBackForwardListener;
import lib.reader.app.core.util.DownloadTaskHelper;
import lib.reader.app.core.util.ResourceUtils;
import lib.reader.app.core.widget.web.BaseWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class WebPathActivity extends BaseActivity implements TextView.OnEditorActionListener, ProgressBarWebView.WebViewListener {
    @BindView(R.id.path_et)
    public EditText mUrlET;
    /**
     * Last link URL that ResourceUtils did not treat as special; it is written in
     * shouldOverrideUrlLoading and read only there.
     */
    public String currentUrl;
    /**
     * Read from the intent in initData and checked in onPageFinished after every page load.
     */
    public boolean hideTitle;
    @BindView(R.id.go_back_iv)
    public ImageView mGoBackView;
    @BindView(R.id.go_forward_iv)
    public ImageView mGoForwardView;
    @BindView(R.id.webviews)
    public ProgressBarWebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webpath;
    }

    @Override
    public void initData() {
        Intent starter = getIntent();
        // A missing extra gives null here; setUrlText then leaves the field empty, while the load
        // still goes through formatUrl.
        String url = starter.getStringExtra("WEBVIEW_URL_KEY");
        this.hideTitle = starter.getBooleanExtra("WEBVIEW_IS_HIDETITLE_KEY", false);
        setUrlText(url);
        this.mWebView.loadUrl(ResourceUtils.formatUrl(url));
    }

    @Override
    public void initView() {
        this.mImmersionBar.titleBar(R.id.bottom_rl);
        // init comes after titleBar so the bar is applied with that setting in place.
        this.mImmersionBar.init();
        this.mUrlET.setOnEditorActionListener(this);
        this.mWebView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        this.mWebView.getWebView().setWebViewListener(this);
        this.mWebView.setWebViewClient(new BaseWebViewClient(this.mWebView.getWebView()) {

            @Override
            public String rewriteUrl(String httpUrl) {
                return null;
            }

            @Override
            @NonNull
            public Map<String, String> getHeaders(String url) {
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a URL that ResourceUtils has
                // already handled.
                if (ResourceUtils.handleSpecialUrl(view.getContext(), url)) {
                    return true;
                }
                WebPathActivity.this.currentUrl = url;
                // Links to txt or zip files are offered as downloads instead of being opened
                if (ResourceUtils.isTxtFile(WebPathActivity.this.currentUrl) || ResourceUtils.isZipFile(WebPathActivity.this.currentUrl)) {
                    // Returning true keeps the WebView on the current page, so a file link never
                    // replaces the page being viewed.
                    WebPathActivity.this.onDownloadRequest(url, WebPathActivity.this.parseFileName(url), null, 0, null, null);
                    return true;
                }
                WebPathActivity.this.setUrlText(url);
                // Passing true marks the back button as selected straight away, because a new page
                // is about to be pushed even though canGoBack may not report it yet.
                WebPathActivity.this.updateNavButtons(true);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // After back or forward the field shows the new address, and both buttons are recomputed
        // from the WebView's real history.
        this.mWebView.setWebViewBackForwardListener(new WebViewBackForwardListener() {

            @Override
            public void onGoBack(String url) {
                WebPathActivity.this.setUrlText(url);
                WebPathActivity.this.refreshNavButtons();
            }

            @Override
            public void onGoForward(String url) {
                WebPathActivity.this.setUrlText(url);
                WebPathActivity.this.refreshNavButtons();
            }
        });
        this.mWebView.setWebViewTitleListener(new ProgressBarWebView.TitleListener() {

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void onPageFinished() {
                // Runs on every page load while hideTitle is set; each removal takes the first
                // match only, and is skipped on a page that has none.
                if (WebPathActivity.this.hideTitle) {
                    // Strips the page header, footer and promotional blocks
                    WebPathActivity.this.mWebView.getWebView().loadUrl("javascript:var heads = document.getElementsByClassName(\"head\");\n\tif(heads.length){\n\t\theads[0].parentNode.removeChild(heads[0]);\n\t}\n\tvar footers = document.getElementsByClassName(\"footer\");\n\tif(footers.length){\n\t\tfooters[0].parentNode.removeChild(footers[0]);\n\t}\n\tvar font = document.getElementsByClassName(\"weixin1\");\n\tif(font.length){\n\t\tvar div = font[0].parentNode.parentNode.parentNode;\n\t\tdiv.parentNode.removeChild(div);\n\t}\n\tvar scriptEles = document.getElementsByTagName(\"script\");\n\tif(scriptEles){\n\t\tvar divs = new Array();var start = 0;\n\t\tfor(var i = 0; i < scriptEles.length;i++){\n\t\t\tvar srcattr = scriptEles[i].getAttribute(\"src\");\n\t\t\tif(srcattr){\n\t\t\t\tif(srcattr.indexOf(\"/wap/js/wp.js\") != -1){\n\t\t\t\t\tvar div = scriptEles[i].parentNode;\n\t\t\t\t\tdivs[start] = div;start++;\n\t\t\t\t}\n\t\t\t}\n\t\t}\n\t\tfor(var k = 0; k < divs.length;k++){\n\t\t\tdivs[k].parentNode.removeChild(divs[k]);\n\t\t}\n\t}\n\tvar plinfos = document.getElementsByClassName(\"pl_info\");\n\tif(plinfos.length){\n\t\tplinfos[0].parentNode.removeChild(plinfos[0]);\n\t};");
                }
            }
        });
    }

    @Override
    public boolean isSwipeBackEnable() {
        return false;
    }

    @Override
    public void onDownloadRequest(final String url, final String fileName, String mimeType, long contentLength, String userAgent, String contentDisposition) {
        final String taskFileName;
        // The name comes decoded (parseFileName, or the WebView's guess from the URL), so it is
        // not decoded again; a null or empty one ends up as "null.txt" or ".txt" style names below.
        // The extension follows the URL's type, not the name's, and is appended only when the name
        // lacks it.
        if (ResourceUtils.isZipFile(url)) {
            // Example: url ".../book.zip" with fileName "book" gives "book.zip"; a txt url with
            // fileName "notes.txt" keeps "notes.txt".
            taskFileName = ResourceUtils.isZipFile(fileName) ? fileName : fileName + ".zip";
        } else {
            taskFileName = ResourceUtils.isTxtFile(fileName) ? fileName : fileName + ".txt";
        }
        // The task is queued only when the user confirms the dialog, which shows the final name;
        // mimeType, contentLength, userAgent and contentDisposition are not used.
        showTipDialog(this, ResourceUtils.formatString(R.string.str_start_download_file, taskFileName), new OnTipClickListener() {

            @Override
            public void onClick() {
                DownloadTaskHelper.addTask(new TaskInfo(taskFileName, url));
            }
        }, null, false);
    }

    /**
     * Unlike the navigation path, the back state here comes only from canGoBack.
     */
    public final void refreshNavButtons() {
        updateNavButtons(false);
    }

    /**
     * Back is selected when isNext is true or the WebView can go back, and forward only when it
     * can go forward. For example, on the first page with isNext false, both end up unselected.
     * Any exception is printed and leaves the buttons as they were.
     */
    public final void updateNavButtons(boolean isNext) {
        try {
            if (this.mWebView != null) {
                boolean selected = true;
                if (!isNext && !this.mWebView.getWebView().canGoBack()) {
                    selected = false;
                }
                this.mGoBackView.setSelected(selected);
                this.mGoForwardView.setSelected(this.mWebView.getWebView().canGoForward());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Takes the part between the last '/' and the last '.' and URL-decodes it
    public final String parseFileName(String filePath) {
        String fileName = "";
        if (!TextUtils.isEmpty(filePath)) {
            try {
                int endIndex = 0;
                int startIndex = filePath.contains("/") ? filePath.lastIndexOf("/") + 1 : 0;
                if (filePath.contains(".")) {
                    endIndex = filePath.lastIndexOf(".");
                }
                fileName = filePath.substring(startIndex, endIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(fileName)) {
                try {
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }

    public final void setUrlText(String url) {
        // A null or empty url leaves the previous address in the field; the cursor is placed at
        // the end of the new text.
        if (!TextUtils.isEmpty(url)) {
            this.mUrlET.setText(url);
            this.mUrlET.setSelection(url.length());
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy, as the platform expects for a
        // WebView still in the view tree. Errors during teardown are printed and ignored.
        super.onDestroy();
        if (this.mWebView != null) {
            try {
                WebView webView = this.mWebView.getWebView();
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action is handled, whatever actionId is, and true is returned even for empty
        // input, so the event is always consumed.
        String editUrl = this.mUrlET.getText().toString().trim();
        if (!TextUtils.isEmpty(editUrl)) {
            this.mWebView.loadUrl(ResourceUtils.parseInputUrl(editUrl));
            return true;
        }
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.back_iv, R.id.go_back_iv, R.id.go_forward_iv, R.id.refresh_iv})
    public void menuClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                return;
            case R.id.go_back_iv:
                this.mWebView.goBack();
                return;
            case R.id.go_forward_iv:
                this.mWebView.goForward();
                return;
            case R.id.refresh_iv:
                String url = this.mWebView.getWebView().getUrl();
                this.mWebView.loadUrl(ResourceUtils.formatUrl(url));
                setUrlText(url);
                return;
            default:
                return;
        }
    }
}
