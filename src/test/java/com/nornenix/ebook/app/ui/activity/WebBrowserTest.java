/*
 * Robolectric tests for the two in-app browser screens, WebPathActivity and WebSiteActivity. Each
 * test builds a screen from an Intent that carries the URL and hide-title extras. It then drives
 * the screen by calling the WebView shadow's WebViewClient, WebChromeClient and DownloadListener
 * directly, and by tapping views with the main looper idled after each tap. Download dialogs are
 * read through ShadowDialog before one of their buttons is pressed. Files come from a local
 * HttpServer on the loopback address, and collected pages and history rows are counted in LitePal
 * by their type key.
 */
package com.nornenix.ebook.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.TestSupport;
import com.nornenix.ebook.app.ad.ads.AdViewBanner;
import com.nornenix.ebook.app.bean.TaskInfo;
import com.nornenix.ebook.app.bean.TxtCollect;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import lib.reader.app.core.util.DownloadTaskHelper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {
    private static final String HOME = "http://www.example.com", PAGE = HOME + "/p", HISTORY = "SP_WEBVIEW_WEBSITE_HISTORY_KEY";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the full setup lifecycle on the given screen, with the title hidden. It returns the
     * controller, not the activity, so a test can later pause, stop and destroy it.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, String url) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("WEBVIEW_URL_KEY", url)
                .putExtra("WEBVIEW_IS_HIDETITLE_KEY", true)).setup();
    }

    /**
     * Use this when a test never drives the lifecycle after setup.
     */
    private <T extends Activity> T open(Class<T> screen, String url) {
        return start(screen, url).get();
    }

    /** The looper runs after each tap, so ButterKnife takes the next one too. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest tip dialog's message, after pressing one of its buttons. */
    private static String answer(int button) {
        // The message is read before the button is tapped, so the text belongs to the dialog the
        // button acts on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString();
        tap(dialog.findViewById(button));
        return message;
    }

    /**
     * Presses OK, for tests that want the offered action to go ahead; answer with the cancel
     * button is used where nothing should download.
     */
    private static String confirm() {
        return answer(R.id.confirm_dialog_ok);
    }

    @Test
    public void webPathOpensNavigatesAndRunsTheHeaderScript() {
        // The URL has no scheme; the WebView gets HOME while the address bar keeps the text as
        // typed.
        ActivityController<WebPathActivity> controller = start(WebPathActivity.class, "www.example.com");
        WebPathActivity screen = controller.get();
        WebView web = screen.mWebView.getWebView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(HOME, shadow.getLastLoadedUrl());
        assertEquals("www.example.com", screen.mUrlET.getText().toString());
        // ShadowWebView keeps its own back/forward list, and loads do not add to it. The test
        // pushes each page by hand so the back and forward buttons have entries to judge by.
        shadow.pushEntryToHistory(HOME);

        // A link: the WebView opens it, the bar shows it and going back becomes possible.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, HOME + "/b"));
        shadow.pushEntryToHistory(HOME + "/b");
        assertTrue(screen.mGoBackView.isSelected());
        // After going back the bar shows the earlier page, back is off because it is the first
        // entry, and forward turns on.
        tap(screen.mGoBackView);
        assertEquals(HOME, screen.mUrlET.getText().toString());
        assertFalse(screen.mGoBackView.isSelected());
        assertTrue(screen.mGoForwardView.isSelected());
        tap(screen.mGoForwardView);
        assertFalse(screen.mGoForwardView.isSelected());
        // After going forward the current entry is HOME/b, so refresh loads that URL again.
        tap(screen.findViewById(R.id.refresh_iv));
        assertEquals(HOME + "/b", shadow.getLastLoadedUrl());

        // Typed text is completed into an address; other schemes never reach the WebView.
        screen.mUrlET.setText("example.org/x");
        screen.mUrlET.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.org/x", shadow.getLastLoadedUrl());
        // true means the screen handled the link itself. The bar still holds the earlier text, so
        // the tel: link did not become the page.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("example.org/x", screen.mUrlET.getText().toString());

        // At full progress the screen loads a javascript: URL to run its script; only the script's
        // opening is checked.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:var heads"));
        tap(screen.findViewById(R.id.back_iv));
        assertTrue(screen.isFinishing());
        // Destroying the controller must also destroy the WebView that the screen wraps.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void txtLinkDownloadsAfterConfirmAndIsListed() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/books/", exchange -> {
            byte[] body = "第一章".getBytes(StandardCharsets.UTF_8);
            // Any path containing "gone" gets a 404 with no body (length -1); every other path
            // gets the three UTF-8 characters.
            boolean found = !exchange.getRequestURI().getPath().contains("gone");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/books/";
            WebPathActivity screen = open(WebPathActivity.class, base);
            WebView web = screen.mWebView.getWebView();
            // The link has a percent-encoded name, an upper-case extension and a query string. The
            // dialog must show the decoded name with "txt" in lower case and without the query.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "%E5%89%91%E6%9D%A5.TXT?v=1"));
            assertEquals(app.getString(R.string.str_start_download_file, "剑来.txt"), confirm());
            // A .zip link is also treated as a download and not loaded as a page.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "gone.zip"));
            confirm();

            // the downloads run one after another: once the zip has failed, the txt is done
            TestSupport.until(() -> DownloadTaskHelper.getTasks().get(DownloadTaskHelper.getTasks().size() - 1).getState() == TaskInfo.STATE_FAILED);
            File file = new File(app.getExternalFilesDir("download"), "剑来.txt");
            assertEquals("第一章", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // A fresh list screen reads the tasks in order, so the newest is the last row; each
            // row is the name, two spaces and a state label.
            ListView list = (ListView) Robolectric.setupActivity(DownloadTxtListActivity.class).findViewById(R.id.download_list);
            assertEquals("gone.zip  下载失败", list.getAdapter().getItem(list.getCount() - 1));
            assertEquals("剑来.txt  已完成", list.getAdapter().getItem(list.getCount() - 2));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadNameFromUrlGetsExtensionOnlyWhenMissing() {
        WebPathActivity path = open(WebPathActivity.class, "www.example.com");
        // parseFileName also decodes %20 to a space inside the name.
        assertEquals("剑 来", path.parseFileName("http://h.com/a/%E5%89%91%20%E6%9D%A5.txt"));
        // The suggested name "book" has no extension, so ".zip" is taken from the URL. Cancel
        // keeps anything from downloading.
        path.onDownloadRequest("http://h.com/a.zip", "book", null, 0, null, null);
        assertEquals(app.getString(R.string.str_start_download_file, "book.zip"), answer(R.id.confirm_dialog_cancel));
        // "book.TXT" already has an extension, so it is kept as given, case included.
        path.onDownloadRequest("http://h.com/a.txt", "book.TXT", null, 0, null, null);
        assertEquals(app.getString(R.string.str_start_download_file, "book.TXT"), answer(R.id.confirm_dialog_cancel));
        WebView pathWeb = path.mWebView.getWebView();
        // "%25" must decode to a single "%" and must not be decoded a second time.
        assertTrue(shadowOf(pathWeb).getWebViewClient().shouldOverrideUrlLoading(pathWeb, "http://h.com/a/100%25.txt"));
        assertEquals(app.getString(R.string.str_start_download_file, "100%.txt"), answer(R.id.confirm_dialog_cancel));

        // The site: the name from a link, or the one the server gives a download.
        WebSiteActivity site = open(WebSiteActivity.class, "www.example.com");
        WebView web = site.mWebView.getWebView();
        // The site screen uses the down_tip_remind text instead of str_start_download_file.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h.com/a/%E5%89%91%25.zip"));
        assertEquals(app.getString(R.string.down_tip_remind, "剑%.zip"), answer(R.id.confirm_dialog_cancel));
        // The URL path ends in "get", so the name must come from the filename in the
        // Content-Disposition value.
        shadowOf(web).getDownloadListener().onDownloadStart("http://h.com/get?id=1", "ua", "attachment; filename=\"c.txt\"", "text/plain", 3);
        assertEquals(app.getString(R.string.down_tip_remind, "c.txt"), answer(R.id.confirm_dialog_cancel));
    }

    @Test
    public void siteCollectsAndUncollectsThePageShown() {
        WebSiteActivity screen = open(WebSiteActivity.class, "www.example.com");
        WebView web = screen.mWebView.getWebView();
        ShadowWebView shadow = shadowOf(web);
        // Pushing HOME gives the shadow a current page for the collect button to act on.
        shadow.pushEntryToHistory(HOME);
        tap(screen.mCollectView);
        assertEquals(app.getString(R.string.collect_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.mCollectView.isSelected());
        // Collecting stores exactly one TxtCollect row with the page URL and the collect type.
        assertEquals(1, LitePal.where("url = ? and type = ?", HOME, "SP_WEBVIEW_WEBSITE_COLLECT_KEY").count(TxtCollect.class));

        // The star follows the page: off on another page, on again back on the collected one.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, HOME + "/b");
        shadow.pushEntryToHistory(HOME + "/b");
        assertFalse(screen.mCollectView.isSelected());
        tap(screen.mGoBackView);
        assertTrue(screen.mCollectView.isSelected());
        // A second tap on a collected page deletes its row and shows the removal toast.
        tap(screen.mCollectView);
        assertEquals(app.getString(R.string.remove_collect_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.mCollectView.isSelected());
        assertEquals(0, LitePal.where("type = ?", "SP_WEBVIEW_WEBSITE_COLLECT_KEY").count(TxtCollect.class));
    }

    @Test
    public void siteKeepsOneHistoryRowPerPageAtMostThirty() {
        WebSiteActivity screen = open(WebSiteActivity.class, "www.example.com");
        WebView web = screen.mWebView.getWebView();
        // Runs 36 loads: pages 0 to 34, then page 10 again. Each full progress writes a history
        // row. After page 34 the cap of 30 keeps pages 5 to 34 and drops 0 to 4. The revisit of
        // page 10 moves its row and does not add one, so the count stays 30.
        for (int i = 0; i <= 35; i++) {
            // The last page is a visit again: its row moves to the newest place.
            web.loadUrl(PAGE + (i == 35 ? 10 : i));
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        }
        // History rows are written off the main thread, so the test waits until page 10 is the
        // newest row before counting.
        TestSupport.until(() -> (PAGE + 10).equals(newestHistoryUrl()));
        assertEquals(30, LitePal.where("type = ?", HISTORY).count(TxtCollect.class));
        assertEquals(1, LitePal.where("url = ?", PAGE + 10).count(TxtCollect.class));
        assertEquals(0, LitePal.where("url = ?", PAGE + 4).count(TxtCollect.class));
        assertEquals(1, LitePal.where("url = ?", PAGE + 5).count(TxtCollect.class));
    }

    /**
     * The highest id is taken as the newest row. Returns null while no history row exists yet.
     */
    private static String newestHistoryUrl() {
        TxtCollect newest = LitePal.order("id desc").where("type = ?", HISTORY).findFirst(TxtCollect.class);
        return newest == null ? null : newest.getUrl();
    }

    @Test
    public void siteNoAdButtonSwitchesJavaScriptAndReloads() {
        WebSiteActivity screen = open(WebSiteActivity.class, "www.example.com");
        WebView web = screen.mWebView.getWebView();
        // JavaScript starts disabled while the no-ad button is selected.
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertTrue(screen.mNoAdView.isSelected());
        tap(screen.mNoAdView);
        assertEquals(app.getString(R.string.no_ad_tip), confirm());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertFalse(screen.mNoAdView.isSelected());
        // Turning JavaScript on reloads the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        tap(screen.mNoAdView);
        assertEquals(app.getString(R.string.js_tip), confirm());
        assertFalse(web.getSettings().getJavaScriptEnabled());
        assertTrue(screen.mNoAdView.isSelected());
    }

    @Test
    public void siteDownloadListButtonAndBanner() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // The Intent sent by the real start method is replayed into a controller, so its extras
        // are exactly what start builds.
        WebSiteActivity.start(from, "例", "www.example.com");
        ActivityController<WebSiteActivity> controller = Robolectric.buildActivity(WebSiteActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        WebSiteActivity screen = controller.get();
        // The banner follows the screen's lifecycle: resumed, then paused, then destroyed.
        assertEquals("resumed", screen.mAdViewBanner.getState());
        tap(screen.findViewById(R.id.download_list_button));
        assertEquals(DownloadTxtListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen.findViewById(R.id.close_button));
        controller.pause();
        assertEquals("paused", screen.mAdViewBanner.getState());
        // The reference is kept so the banner's state can still be read after the screen is
        // destroyed.
        AdViewBanner banner = screen.mAdViewBanner;
        controller.stop().destroy();
        assertEquals("destroyed", banner.getState());
        assertTrue(shadowOf(screen.mWebView.getWebView()).wasDestroyCalled());

        // Launching with the flag set to true hides the download list button as INVISIBLE, so it
        // keeps its space in the layout.
        WebSiteActivity.launch(from, "例", "www.example.com", true);
        WebSiteActivity hidden = Robolectric.buildActivity(WebSiteActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(View.INVISIBLE, hidden.findViewById(R.id.download_list_button).getVisibility());
    }
}
