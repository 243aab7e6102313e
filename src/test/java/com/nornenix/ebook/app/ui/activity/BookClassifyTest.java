/*
 * Checks the category screen, the rank list it opens and a category's paged book list against
 * ApiServer. Failures come from pointing the "ebook.api.url" system property at url + "gone/" and
 * then restoring it, so each test relies on requests reading that property when they are made.
 */
package com.nornenix.ebook.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.ebook.api.ApiServer;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.TestSupport;
import com.nornenix.ebook.app.adapter.BookClassifyAdapter;
import com.nornenix.ebook.app.adapter.BookClassifyListAdapter;
import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.bean.Classify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The category screen and a category's paged book list, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookClassifyTest {
    /**
     * Base API url, kept so the property can be put back after a failing request.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        url = AppConfig.getApiUrl();
    }

    @Test
    public void categoriesFollowTheTwoRanksAndOpenTheirPages() {
        // The first request goes nowhere: the loading view shows its reload button, which asks again.
        System.setProperty("ebook.api.url", url + "gone/");
        BookClassifyActivity activity = Robolectric.buildActivity(BookClassifyActivity.class).setup().get();
        View reload = activity.findViewById(R.id.loading_view_reload);
        // The hidden loading text shows the failed first request has ended; only then is the
        // reload button expected.
        TestSupport.until(() -> !activity.findViewById(R.id.loading_view_text).isShown());
        assertTrue(reload.isShown());
        System.setProperty("ebook.api.url", url);
        reload.performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.activity_classify_recycler_view);
        BookClassifyAdapter adapter = (BookClassifyAdapter) list.getAdapter();
        // Five rows: two rank entries, then three categories; both the data and the laid-out rows
        // are awaited before clicking children.
        TestSupport.until(() -> adapter.getItemCount() == 5 && list.getChildCount() == 5);
        assertFalse(activity.findViewById(R.id.view_loadingview).isShown());
        String names = "";
        for (Classify classify : adapter.getList()) {
            names += classify.getName() + classify.getCount() + " ";
        }
        // Rank entries carry -1 as their count, categories their book counts.
        assertEquals("男生爱看-1 女生爱看-1 玄幻12 都市8 历史5 ", names);

        // Child 2 is the first category, 玄幻, which opens BookClassifyListActivity with id "1".
        list.getChildAt(2).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookClassifyListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("1", ((Classify) category.getSerializableExtra("Classify")).getId());

        // Child 0, 男生爱看, opens BookRankActivity with gender "man" and type "hot", which titles it
        // 热门榜 and lists five books.
        list.getChildAt(0).performClick();
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals("man", rank.getStringExtra("gender"));
        assertEquals("hot", rank.getStringExtra("type"));
        BookRankActivity rankActivity = Robolectric.buildActivity(BookRankActivity.class, rank).setup().get();
        RecyclerView rankList = (RecyclerView) rankActivity.findViewById(R.id.activity_list_recycler_view);
        TestSupport.until(() -> rankList.getAdapter().getItemCount() == 5);
        assertEquals("热门榜", rankActivity.getSupportActionBar().getTitle());
        assertEquals("剑道独尊", ((BookClassifyListAdapter) rankList.getAdapter()).getItem(0).getNovel().getName());
    }

    @Test
    public void booksLoadPageByPageAndAFailedPageIsAskedAgain() {
        Classify classify = new Classify();
        classify.setId("1");
        classify.setName("玄幻");
        Intent intent = new Intent().putExtra("Classify", classify);
        BookClassifyListActivity activity = Robolectric.buildActivity(BookClassifyListActivity.class, intent).setup().get();
        // Runs delayed work due within 100 ms before waiting for the first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.activity_list_recycler_view);
        // The first page holds ten books.
        TestSupport.until(() -> list.getAdapter().getItemCount() == 10);

        System.setProperty("ebook.api.url", url + "gone/");
        // Scrolling to the end asks for page 2, which fails: a toast shows and the ten books stay.
        list.scrollBy(0, 10000);
        TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getAdapter().getItemCount());

        // The page stepped back, so the next load-more asks for page 2 again.
        System.setProperty("ebook.api.url", url);
        // Scrolling up and back down triggers load-more again; the second page adds two books, 10
        // + 2 = 12.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10000);
        TestSupport.until(() -> list.getAdapter().getItemCount() == 12);

        list.scrollBy(0, -10000);
        TestSupport.until(() -> list.getChildCount() > 0);
        // The top row opens BookDetailActivity for 剑鸣 by 林风, built from the started intent.
        list.getChildAt(0).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, book).setup().get();
        assertEquals("剑鸣", ((TextView) detail.findViewById(R.id.item_book_name)).getText().toString());
        assertEquals("林风", ((TextView) detail.findViewById(R.id.item_book_author)).getText().toString());
    }
}
