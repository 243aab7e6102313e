/*
 * Tests the cloud shelf of a signed-in user: listing, opening and downloading a book, deleting one
 * by swiping its row, and clearing the whole shelf. Each test signs in under its own name, and the
 * books listed differ by name. Swipes are raw MotionEvents dispatched to the ListView, and each
 * delete goes through a ConfirmDialog whose outcome is awaited as a toast. The local shelf is
 * checked by counting CollectBook rows in LitePal.
 */
package com.nornenix.ebook.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nornenix.ebook.api.ApiServer;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.TestSupport;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.net.utils.ProgressDialog;
import com.nornenix.ebook.app.ui.book.BookReadActivity;
import com.nornenix.ebook.app.utils.EventMessage;
import com.nornenix.ebook.app.widget.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCloudShelfActivityTest {
    /**
     * Actions of EventMessages received while registered, in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getAction());
    }

    /** The screen of a signed-in user, once its list shows the cloud books. */
    private static ListView open(String user) throws Exception {
        // The user name decides which books the shelf lists; the wait is for laid-out rows, not
        // just loaded data.
        ApiServer.start();
        TestSupport.signIn(user);
        ListView list = (ListView) Robolectric.buildActivity(MyCloudShelfActivity.class).setup().get()
                .findViewById(R.id.my_cloud_shelf_recycler_view);
        TestSupport.until(() -> list.getChildCount() > 0);
        return list;
    }

    private static TextView text(ListView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Event time and down time are both now; metaState 0 means no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Swipes the row left by touch, taps the delete item it reveals and returns the dialog. */
    private static ConfirmDialog swipeDelete(ListView list, int row) {
        // Touches 10 px inside the row, starting 10 px from the right edge.
        float y = list.getChildAt(row).getTop() + 10;
        float right = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        // A short move, then a drag to 10 px from the left, reveals the delete item at the right
        // edge; the tap that follows lands on it.
        touch(list, MotionEvent.ACTION_MOVE, right - 100, y);
        touch(list, MotionEvent.ACTION_MOVE, 10, y);
        touch(list, MotionEvent.ACTION_UP, 10, y);
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_UP, right, y);
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void confirm(ConfirmDialog dialog, String toast) {
        // Clearing toasts first keeps an earlier toast with the same text from ending the wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        TestSupport.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int localBooks() {
        return LitePal.where().count(CollectBook.class);
    }

    @Test
    public void listsTheCloudBooksAndOpensOne() throws Exception {
        ListView list = open("cloud_list");
        assertEquals(2, list.getChildCount());
        assertEquals("剑道独尊", text(list, 0, R.id.item_cloud_book_name).getText().toString());
        assertEquals("第120章", text(list, 0, R.id.item_cloud_book_last).getText().toString());
        // Row 1's open button starts BookReadActivity with the book as a CollectBook extra; the
        // start is looked for on the application, not the activity.
        text(list, 1, R.id.item_book_shelf_open_book).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("剑指苍穹", ((CollectBook) started.getSerializableExtra("collectBook")).getName());
    }

    @Test
    public void downloadSavesTheBookToTheLocalShelf() throws Exception {
        EventBus.getDefault().register(this);
        ListView list = open("cloud_list");
        // Downloading row 1 saves book 1010 locally, marks only that row as downloaded and posts
        // one refresh_shelf_book event.
        text(list, 1, R.id.item_book_shelf_download_book).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1010", LitePal.where().findFirst(CollectBook.class).getCollectId());
        assertEquals(1, localBooks());
        assertEquals("已下载", text(list, 1, R.id.item_book_shelf_download_book).getText().toString());
        assertEquals("下载", text(list, 0, R.id.item_book_shelf_download_book).getText().toString());
        assertEquals(List.of("refresh_shelf_book"), events);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void swipeDeletesOneWithOrWithoutItsLocalCopy() throws Exception {
        ListView list = open("cloud_delete");
        // Row 0 is downloaded first so it has a local copy; the other rows have none.
        text(list, 0, R.id.item_book_shelf_download_book).performClick();

        // Row 1 has no local copy, so the dialog offers no checkbox; after deletion two of the
        // three rows remain and row 0's local copy is kept.
        ConfirmDialog dialog = swipeDelete(list, 1);
        assertEquals("是否确认删除?", ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.confirm_dialog_checkbox).getVisibility());
        confirm(dialog, "删除成功");
        assertEquals(2, list.getCount());
        assertEquals("星辰之剑", text(list, 0, R.id.item_cloud_book_name).getText().toString());
        assertEquals(1, localBooks());

        // Row 0 now has a local copy, so the checkbox is offered; ticking it removes that copy,
        // leaving no local books.
        dialog = swipeDelete(list, 0);
        CheckBox checkBox = dialog.findViewById(R.id.confirm_dialog_checkbox);
        assertEquals("是否同步删除本地书籍?", checkBox.getText().toString());
        checkBox.setChecked(true);
        confirm(dialog, "删除成功");
        assertEquals(1, list.getCount());
        assertEquals(0, localBooks());

        // Opening again shows the server kept both deletions.
        ListView reopened = open("cloud_delete");
        assertEquals(1, reopened.getChildCount());
        assertEquals("红楼旧梦", text(reopened, 0, R.id.item_cloud_book_name).getText().toString());
    }

    @Test
    public void clearAllEmptiesTheShelfAndAStaleDeleteIsRefused() throws Exception {
        // Opened before the clear, this screen keeps the old rows and is used last to delete a
        // book no longer on the server.
        ListView stale = open("cloud_clear");
        ListView list = open("cloud_clear");
        text(list, 0, R.id.item_book_shelf_download_book).performClick();
        CollectBook offCloud = new CollectBook(); // a local book no longer on the cloud shelf
        offCloud.setCollectId("9999");
        offCloud.save();
        // The toolbar is found through the list's parent; on this screen the search action is
        // hidden and the other item reads 清空.
        Menu menu = ((Toolbar) ((View) list.getParent()).findViewById(R.id.my_collect_actionbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertEquals("清空", menu.findItem(R.id.search_activity_toolbar_search_bt).getTitle().toString());
        menu.performIdentifierAction(R.id.search_activity_toolbar_search_bt, 0);

        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除所有书籍?您也可以侧滑单个删除", ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.confirm_dialog_checkbox)).setChecked(true);
        // With the checkbox ticked, the clear also deletes the local copy of the downloaded book;
        // the progress dialog shows until the reply.
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestSupport.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        assertEquals(0, list.getCount());
        // Book 9999 was never on the cloud shelf, so it survives the clear.
        assertEquals(1, localBooks());
        assertEquals("9999", LitePal.where().findFirst(CollectBook.class).getCollectId());

        // The stale screen asks to delete a book already cleared; the server refuses and the
        // screen keeps both rows.
        confirm(swipeDelete(stale, 0), "删除失败");
        assertEquals(2, stale.getCount());
    }
}
