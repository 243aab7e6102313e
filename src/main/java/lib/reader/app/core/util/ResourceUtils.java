package lib.reader.app.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.app.AppContext;
import com.nornenix.ebook.app.utils.DensityUtils;

import java.net.URISyntaxException;
import java.util.Locale;

import lib.reader.app.core.ad.AppSettings;
import lib.widget.indicator.view.TabIndicator;

/**
 * Resources and the helpers the core library's screens share.
 */
public class ResourceUtils {
    public static String getString(int id) {
        return AppContext.getInstance().getString(id);
    }

    public static String formatString(int id, Object... args) {
        return AppContext.getInstance().getString(id, args);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(AppContext.getInstance(), id);
    }

    /**
     * The core library's lists change rows at once, without item animations.
     */
    public static void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }

    /**
     * The core library's adapters fade each row in the first time it shows.
     */
    public static void configureAdapter(BaseQuickAdapter adapter) {
        adapter.openLoadAnimation();
    }

    /**
     * Gives a bare address such as "www.example.com/a" the http scheme; other text is kept.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://") || url.startsWith("javascript:") || url.startsWith("about:")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * Turns what the user typed into an address: a scheme is added, and a bare name becomes
     * www.name.com.
     */
    public static String parseInputUrl(String input) {
        return URLUtil.guessUrl(input);
    }

    /**
     * A link that is not http(s), such as tel:, market: or intent:, is handed to the app that can
     * open it (if any) and never to the WebView; returns true for such links.
     */
    public static boolean handleSpecialUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || URLUtil.isNetworkUrl(url)) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isTxtFile(String path) {
        return hasExtension(path, ".txt");
    }

    public static boolean isZipFile(String path) {
        return hasExtension(path, ".zip");
    }

    /** Compares the path without its query or fragment, ignoring case. */
    private static boolean hasExtension(String path, String extension) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String bare = path.split("[?#]", 2)[0];
        return bare.toLowerCase(Locale.ROOT).endsWith(extension);
    }

    /** Stops the WebView and frees it, detached from its parent first. */
    public static void destroyWebView(WebView webView) {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }

    /** Sets the tab strip's height (dp) and its titles' text size (sp). */
    public static void setupTabIndicator(Context context, TabIndicator indicator, int heightDp, int textSizeSp) {
        indicator.getLayoutParams().height = DensityUtils.dp2px(heightDp);
        indicator.setTextSize(textSizeSp);
    }

    /** The page of the API server's book search for the keyword. */
    public static String getSearchTarget(String key) {
        return AppConfig.getApiUrl() + "search?keyword=" + Uri.encode(key);
    }

    /** A keyword that is itself a web address is not kept in the search history. */
    public static boolean isExcludedFromHistory(String key) {
        return Patterns.WEB_URL.matcher(key).matches();
    }

    /** The site list's tab titles for the app's module, in the order its pages are added. */
    public static String[] getModuleTabTitles() {
        String book = getString(R.string.module_book), comic = getString(R.string.module_comic);
        switch (AppSettings.getInstance().getModule()) {
            case BOOK:
                return new String[]{book};
            case COMIC:
                return new String[]{comic};
            case BOOK_COMIC:
                return new String[]{book, comic};
            default:
                return new String[]{comic, book};
        }
    }
}
