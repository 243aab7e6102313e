/*
 * Covers the two screens that pick books for a new book list: search with suggestions and paged
 * results, and the local shelf. Picks go into the static CreateBookListActivity.selectedBooks and
 * the confirm button shows their count. Confirming posts an EventMessage on EventBus and finishes
 * the screen, and the test registers itself to catch that event.
 */
package com.nornenix.ebook.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.ebook.api.ApiServer;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.TestSupport;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.utils.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Picking books for a book list by search and from the shelf, and confirming the pick. */
@RunWith(RobolectricTestRunner.class)
public class AddBookActivityTest {
    /**
     * Last event received; stays null when nothing was posted, which the empty-pick test asserts.
     */
    private EventMessage posted;

    @Subscribe
    public void onEvent(EventMessage message) {
        posted = message;
    }

    @Before
    public void setUp() {
        // selectedBooks is static and outlives each test, so it is emptied before every test.
        CreateBookListActivity.selectedBooks.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from receiving events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void searchLoadsPagesAndConfirmsThePick() throws Exception {
        ApiServer.start();
        AddBookBySearchActivity activity = Robolectric.buildActivity(AddBookBySearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input_et)).setText("剑");
        RecyclerView index = (RecyclerView) activity.findViewById(R.id.search_index_result_recycler_view);
        // Typing alone fills the suggestion list; for "剑" it holds 11 entries.
        TestSupport.until(() -> index.getAdapter().getItemCount() == 11);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_index_result_layout).getVisibility());

        activity.findViewById(R.id.search_gosearch_txt).performClick();
        TextView count = (TextView) activity.findViewById(R.id.search_result_txt);
        // The count text follows the loaded results: 10 after the first page, 11 once scrolling to
        // the end loads the next page.
        TestSupport.until(() -> count.getText().toString().equals("共10条搜索结果"));
        assertEquals(View.GONE, activity.findViewById(R.id.search_index_result_layout).getVisibility());
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.add_bookshelf_recycler_view);
        TestSupport.until(() -> results.getChildCount() > 0);
        results.scrollBy(0, 100000);
        TestSupport.until(() -> count.getText().toString().equals("共11条搜索结果"));

        // Position 10 is the single book of the second page, id 1011; one pick makes the button
        // read "选好了 (1)".
        pick(results, 10);
        assertEquals("选好了 (1)", ((Button) activity.findViewById(R.id.edit_delete_bt)).getText().toString());
        assertEquals("1011", CreateBookListActivity.selectedBooks.get(0).getCollectId());

        // Back first closes the results and keeps the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, activity.findViewById(R.id.search_result_layout).getVisibility());
        assertFalse(activity.isFinishing());

        // With a pick made, confirm posts "add_book_to_booklist" and finishes.
        activity.findViewById(R.id.edit_delete_bt).performClick();
        assertEquals("add_book_to_booklist", posted.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shelfBooksArePickedAndConfirmed() {
        // Saved in order 1001 then 1002 to the local shelf.
        for (String id : new String[]{"1001", "1002"}) {
            CollectBook book = new CollectBook();
            book.setCollectId(id);
            book.setName("书" + id);
            book.setAuthor("林风");
            book.save();
        }
        AddBookByShelfActivity activity = Robolectric.buildActivity(AddBookByShelfActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.add_bookshelf_recycler_view);
        TestSupport.until(() -> list.getChildCount() == 2);
        Button confirm = (Button) activity.findViewById(R.id.edit_delete_bt);

        // Position 0 is 1002 and position 1 is 1001, since the newest comes first; picking 0, 1, 0
        // toggles 1002 on and off, leaving only 1001.
        pick(list, 0);
        pick(list, 1);
        pick(list, 0);
        assertEquals("选好了 (1)", confirm.getText().toString());
        assertEquals("1001", CreateBookListActivity.selectedBooks.get(0).getCollectId());
        // The shelf lists the newest book first.
        assertTrue(list.getChildAt(1).findViewById(R.id.item_add_book_select_mark).isSelected());
        assertFalse(list.getChildAt(0).findViewById(R.id.item_add_book_select_mark).isSelected());

        confirm.performClick();
        assertEquals("add_book_to_booklist", posted.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyKeywordAndEmptyPickOnlyToast() {
        // Two spaces count as no keyword: a toast, and the results stay hidden.
        AddBookBySearchActivity activity = Robolectric.buildActivity(AddBookBySearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input_et)).setText("  ");
        activity.findViewById(R.id.search_gosearch_txt).performClick();
        assertEquals("请输入关键字搜索", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.search_result_layout).getVisibility());

        // With nothing picked, confirm only toasts: no event, and the screen stays.
        activity.findViewById(R.id.edit_delete_bt).performClick();
        assertEquals("请选择要添加的书籍!", ShadowToast.getTextOfLatestToast());
        assertNull(posted);
        assertFalse(activity.isFinishing());
    }

    private static void pick(RecyclerView list, int position) {
        // Rows are bound only near the viewport, so the list scrolls there and waits for the
        // holder before clicking; the final wait lets the selection change reach the views.
        list.scrollToPosition(position);
        TestSupport.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.until(() -> !list.hasPendingAdapterUpdates());
    }
}
