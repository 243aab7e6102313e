package lib.reader.app.core.widget.web;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.Map;

/**
 * A WebViewClient whose screens may rewrite a link before it is loaded and add request headers;
 * with neither, the WebView loads the link itself.
 */
public abstract class BaseWebViewClient extends WebViewClient {
    protected final WebView webView;

    public BaseWebViewClient(WebView webView) {
        this.webView = webView;
    }

    /** The address to load instead of url, or null to keep it. */
    public abstract String rewriteUrl(String url);

    /** Extra request headers for url, or null for none. */
    public abstract Map<String, String> getHeaders(String url);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String rewritten = rewriteUrl(url);
        String target = TextUtils.isEmpty(rewritten) ? url : rewritten;
        Map<String, String> headers = getHeaders(target);
        if (target.equals(url) && (headers == null || headers.isEmpty())) {
            return false;
        }
        webView.loadUrl(target, headers == null ? Collections.<String, String>emptyMap() : headers);
        return true;
    }
}
