/*
 * Stacks a WebView and a horizontal progress bar in a frame, with JavaScript on. A chrome client
 * drives the bar from load progress and passes titles, plus a page-finished signal at 100, to the
 * title listener. Back and forward moves read the target address from the history before stepping,
 * so the back/forward listener gets the page the view is going to. Download requests reach the
 * WebViewListener with a file name guessed from the address, content disposition and type.
 */
package com.nornenix.ebook.app.widget.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import lib.reader.app.core.listener.WebViewBackForwardListener;

/**
 * A WebView with a loading progress bar over its top edge; tells its listeners of titles, finished
 * pages, back/forward steps and download links.
 */
public class ProgressBarWebView extends FrameLayout {
    private final BrowseWebView webView;
    private final ProgressBar progressBar;
    private WebViewBackForwardListener backForwardListener;
    private TitleListener titleListener;

    /** A download link the WebView was asked to open. */
    public interface WebViewListener {
        void onDownloadRequest(String url, String fileName, String mimeType, long contentLength, String userAgent, String contentDisposition);
    }

    public interface TitleListener {
        void onReceivedTitle(String title);

        void onPageFinished();
    }

    /** The WebView inside, which hands its download links to a WebViewListener. */
    public static class BrowseWebView extends WebView {
        public BrowseWebView(Context context) {
            super(context);
        }

        /**
         * The download callback holds this listener; calling the method again replaces the earlier
         * one.
         */
        public void setWebViewListener(final WebViewListener listener) {
            setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    listener.onDownloadRequest(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, userAgent, contentDisposition);
                }
            });
        }
    }

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new BrowseWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the WebView, so the bar draws over the page's top edge.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 3dp in pixels, truncated, so a density of 2.75 gives 8 px.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again as soon as a new load
                // reports less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                // This finished signal comes from progress alone and does not depend on any client
                // passed to setWebViewClient.
                if (newProgress == 100 && titleListener != null) {
                    titleListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onReceivedTitle(title);
                }
            }
        });
    }

    public BrowseWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void goBack() {
        // The canGoBack check keeps the history index minus one in range; goForward does the same
        // for plus one.
        if (webView.canGoBack()) {
            // The address is read before goBack, while the current index still points at the page
            // being left, so with index 3 it gives the entry at 2.
            String url = step(-1);
            webView.goBack();
            if (backForwardListener != null) {
                backForwardListener.onGoBack(url);
            }
        }
    }

    public void goForward() {
        if (webView.canGoForward()) {
            String url = step(1);
            webView.goForward();
            if (backForwardListener != null) {
                backForwardListener.onGoForward(url);
            }
        }
    }

    /** The address that a step back (-1) or forward (1) in the history leads to. */
    private String step(int steps) {
        WebBackForwardList history = webView.copyBackForwardList();
        return history.getItemAtIndex(history.getCurrentIndex() + steps).getUrl();
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebViewBackForwardListener(WebViewBackForwardListener listener) {
        backForwardListener = listener;
    }

    public void setWebViewTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to both the frame and the WebView, so the area behind the page matches
        // it.
        super.setBackgroundColor(color);
        webView.setBackgroundColor(color);
    }
}
