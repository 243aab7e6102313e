package lib.reader.app.core.listener;

/**
 * A step back or forward in a browser's history, with the address it arrived at.
 */
public interface WebViewBackForwardListener {
    void onGoBack(String url);

    void onGoForward(String url);
}
