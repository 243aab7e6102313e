/*
 * Robolectric tests for the TXT download page, where TxtDownloadActivity hosts TxtDownloadFragment
 * with a search tab and a collect tab. host starts the ApiServer and builds the activity. Tests
 * then tap views and wait by advancing the main looper's clock, because the search history appears
 * only after a delay. The stored "module" setting decides which site tabs the search tab shows.
 * The site list fetch is pointed at a local HttpServer through the ebook.api.url system property,
 * so the number of requests can be counted.
 */
package com.nornenix.ebook.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nornenix.ebook.api.ApiServer;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.TestSupport;
import com.nornenix.ebook.app.bean.TxtCollect;
import com.nornenix.ebook.app.ui.activity.DownloadTxtListActivity;
import com.nornenix.ebook.app.ui.activity.TxtDownloadActivity;
import com.nornenix.ebook.app.ui.activity.WebSiteActivity;
import com.nornenix.ebook.app.widget.SwipeItemLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lib.reader.app.core.common.StatsManager;
import lib.reader.app.core.db.history.SearchHistoryDao;
import lib.reader.app.core.util.ResourceUtils;

import java.net.InetAddress;
import java.time.Duration;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TxtDownloadTest {
    /**
     * Row types for collected sites and for visited pages.
     */
    private static final String COLLECT = "SP_WEBVIEW_WEBSITE_COLLECT_KEY", HISTORY = "SP_WEBVIEW_WEBSITE_HISTORY_KEY";
    /**
     * Kept so tests can check finishing and drive pause and resume.
     */
    private ActivityController<TxtDownloadActivity> controller;

    private TxtDownloadFragment host() throws Exception {
        ApiServer.start();
        controller = Robolectric.buildActivity(TxtDownloadActivity.class).setup();
        return (TxtDownloadFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks, then lets the main looper's clock run on, so layouts and posted work follow. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits for work off the main thread; the history shows 200 ms after it is read. */
    private static void until(BooleanSupplier condition) {
        TestSupport.until(() -> {
            // Each poll advances the clock 250 ms, which is past the 200 ms delay before the
            // history shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        });
    }

    private static List<String> titles(ViewGroup indicator) {
        // Reads the text of each indicator child in order.
        String[] titles = new String[indicator.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) indicator.getChildAt(i)).getText().toString();
        }
        return Arrays.asList(titles);
    }

    private static Intent started(String title) {
        // Takes the next Intent started from the application and checks that it opens
        // WebSiteActivity with the given title.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebSiteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("WEBVIEW_TITLE_KEY"));
        return intent;
    }

    @Test
    public void searchBarOpensTheSearchSavesAndReportsIt() throws Exception {
        TxtDownloadFragment page = host();
        assertEquals(Arrays.asList(ResourceUtils.getString(R.string.txt_download_tab_search), ResourceUtils.getString(R.string.txt_download_tab_collect)), titles(page.mIndicator));
        assertEquals(View.INVISIBLE, page.mCloseLayout.getVisibility());
        for (String key : new String[]{"www.example.com", "剑"}) {
            page.mSearchET.setText(key);
            page.mSearchET.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The expected URL comes from the same getSearchTarget helper, so an address and a
            // plain word are both checked against it.
            assertEquals(ResourceUtils.getSearchTarget(key), started(key).getStringExtra("WEBVIEW_URL_KEY"));
        }
        assertEquals(View.VISIBLE, page.mCloseLayout.getVisibility());
        // Only the word "剑" ends up in the history, not the address, so the history holds a single
        // row.
        until(() -> page.searchFragment.historyAdapter.getData().size() == 1);
        assertEquals("剑", page.searchFragment.historyAdapter.getItem(0));
        assertTrue(StatsManager.getInstance().getReports().contains("search [true, true, false, 剑, success]"));
        tap(page.mCloseLayout);
        // The close button clears the bar and hides itself again.
        assertEquals("", page.mSearchET.getText().toString());
        assertEquals(View.INVISIBLE, page.mCloseLayout.getVisibility());
        tap(page.getView().findViewById(R.id.download_list_btn));
        assertEquals(DownloadTxtListActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        tap(page.getView().findViewById(R.id.back_btn));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void historyIsUniqueNewestFirstAndClears() throws Exception {
        for (String key : new String[]{"a", "b", "c"}) {
            SearchHistoryDao.save(key);
        }
        TxtDownloadSearchFragment search = host().searchFragment;
        // Keys saved a, b, c are shown newest first.
        until(() -> search.historyAdapter.getData().equals(Arrays.asList("c", "b", "a")));
        assertEquals("resumed", search.mAdViewRectangle.getState());
        // Tapping the third row searches "a" again, and "a" moves to the front.
        tap(search.mRecyclerView.getChildAt(2));
        started("a");
        until(() -> search.historyAdapter.getData().equals(Arrays.asList("a", "c", "b")));
        tap(search.getView().findViewById(R.id.clear_history_btn));
        assertEquals(0, search.historyAdapter.getItemCount());
        assertTrue(SearchHistoryDao.getAll().isEmpty());
        controller.pause();
        assertEquals("paused", search.mAdViewRectangle.getState());
    }

    @Test
    public void siteTabsFollowTheModuleAndTheListCanBeHidden() throws Exception {
        // Each case is the stored module value followed by the expected tab titles. A null module
        // also sets site_list_hidden.
        String[][] cases = {{"BOOK", "小说"}, {"COMIC", "漫画"}, {"BOOK_COMIC", "小说", "漫画"}, {null, "漫画", "小说"}};
        for (String[] c : cases) {
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putString("module", c[0]).putBoolean("site_list_hidden", c[0] == null).commit();
            TxtDownloadSearchFragment search = host().searchFragment;
            assertEquals(Arrays.asList(c).subList(1, c.length), titles(search.mIndicator));
            // With a single tab the indicator is GONE; with two it is visible.
            assertEquals(c.length == 2 ? View.GONE : View.VISIBLE, search.mIndicator.getVisibility());
            // When the list is hidden, as in the null case, the pager is GONE.
            assertEquals(c[0] == null ? View.GONE : View.VISIBLE, search.mViewPager.getVisibility());
        }
    }

    @Test
    public void siteTagsShowInTheirColourAndOpenTheSite() throws Exception {
        // With no module stored, the first child fragment is the comics list, as the null case
        // above shows.
        TxtExternalWebsiteFragment comics = (TxtExternalWebsiteFragment) host().searchFragment.getChildFragmentManager().getFragments().get(0);
        until(() -> comics.mFlexboxLayout.getChildCount() == 3);
        TextView tag = comics.mFlexboxLayout.getChildAt(0).findViewById(R.id.site_txt);
        assertEquals("绘梦漫画", tag.getText().toString());
        // The tag background is the site's tag colour parsed as a colour.
        assertEquals(Color.parseColor("#D1C4E9"), ((ColorDrawable) tag.getBackground()).getColor());
        tap(tag);
        Intent intent = started("绘梦漫画");
        assertEquals("http://huimeng.example.com/", intent.getStringExtra("WEBVIEW_URL_KEY"));
        // Tags opened from the site list carry WEBVIEW_SOURCE_KEY set to true.
        assertTrue(intent.getBooleanExtra("WEBVIEW_SOURCE_KEY", false));
    }

    @Test
    public void siteListIsReadFromTheCacheOnTheSecondCall() throws Exception {
        ApiServer.start();
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "{\"status\":1,\"data\":[{\"sitename\":\"s\",\"siteurl\":\"u\",\"tagcolor\":\"#FFFFFF\"}]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String api = System.getProperty("ebook.api.url");
        // fetchBookSites reads its base URL from this property; it is set back in finally.
        System.setProperty("ebook.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
        try {
            assertEquals("s", TxtExternalWebsiteFragment.fetchBookSites().get(0).getSitename());
            assertEquals("s", TxtExternalWebsiteFragment.fetchBookSites().get(0).getSitename());
            // Two fetches but a single request, so the second result came from the cache.
            assertEquals(1, hits.get());
        } finally {
            System.setProperty("ebook.api.url", api);
            server.stop(0);
        }
    }

    private static int[] types(TxtDownloadCollectFragment page) {
        // Each row's item type, in adapter order.
        return page.collectAdapter.getData().stream().mapToInt(TxtCollect::getItemType).toArray();
    }

    @Test
    public void collectPageShowsMoreSwipesDeletesAndOpens() throws Exception {
        for (int i = 1; i <= 32; i++) {
            // 32 collected sites, saved in order, so site32 is the newest. Two history rows
            // follow, one with site32's URL.
            new TxtCollect("site" + i, "http://s" + i, COLLECT).save();
        }
        new TxtCollect("visited", "http://s32", HISTORY).save();
        new TxtCollect("other", "http://other", HISTORY).save();
        TxtDownloadFragment host = host();
        tap(host.mIndicator.getChildAt(1));
        TxtDownloadCollectFragment page = host.collectFragment;
        until(() -> page.collectAdapter != null && page.collectAdapter.getItemCount() == 8);
        // The collected part shows three type-2 rows (site32 first) and then a type-3 row that
        // holds tv_more. A type-4 row and two more type-2 rows follow.
        assertEquals("[1, 2, 2, 2, 3, 4, 2, 2]", Arrays.toString(types(page)));
        assertEquals("site32", page.collectAdapter.getItem(1).getTitle());
        tap(page.mRecyclerView.getChildAt(1).findViewById(R.id.collection_item_title));
        assertEquals("http://s32", started("site32").getStringExtra("WEBVIEW_URL_KEY"));

        SwipeItemLayout row = (SwipeItemLayout) page.mRecyclerView.getChildAt(1);
        float x = row.getRight() - 10, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // Presses near the row's right edge, moves 30 px and then 150 px left, and lifts, which
        // swipes the row open to show its delete button.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 150}}) {
            page.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], x - step[1], y, 0));
        }
        assertTrue(row.isOpen());
        tap(row.findViewById(R.id.collection_item_delete));
        assertEquals(0, LitePal.where("url = ?", "http://s32").count(TxtCollect.class));
        // The deleted site's row is gone from the database, and site31 moves up to the first
        // collected place.
        assertEquals("site31", page.collectAdapter.getItem(1).getTitle());

        // tv_more lives in the type-3 row at index 3; after expanding, no type-3 row is left.
        tap(page.mRecyclerView.getChildAt(3).findViewById(R.id.tv_more));
        until(() -> page.collectAdapter.getItemCount() == 33);
        assertFalse(Arrays.toString(types(page)).contains("3"));
        // The collection_delete button on the type-1 row clears the collected rows, leaving three
        // rows of types 1, 4 and 2.
        tap(page.mRecyclerView.getChildAt(0).findViewById(R.id.collection_delete));
        until(() -> page.collectAdapter.getItemCount() == 3);
        assertEquals("[1, 4, 2]", Arrays.toString(types(page)));
        new TxtCollect("later", "http://later", HISTORY).save();
        // Pausing and resuming reloads the list, so the history row saved meanwhile shows up.
        controller.pause().resume();
        until(() -> page.collectAdapter.getItemCount() == 4);
        // The collection_delete button on the type-4 row takes the list down to two rows.
        tap(page.mRecyclerView.getChildAt(1).findViewById(R.id.collection_delete));
        until(() -> page.collectAdapter.getItemCount() == 2);
    }
}
