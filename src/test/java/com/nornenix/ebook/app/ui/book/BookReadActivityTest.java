/*
 * Robolectric tests for the reading screen's catalog and bookmark fragments. open starts the
 * ApiServer and builds BookReadActivity from a CollectBook extra whose last chapter id decides
 * which catalog row is selected. It then finds both fragments by container id and waits until the
 * catalog has rows. Taps are judged by the text of book_read_open, which stays empty when a tap
 * opens nothing.
 */
package com.nornenix.ebook.app.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.ebook.api.ApiServer;
import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.TestSupport;
import com.nornenix.ebook.app.bean.BookMark;
import com.nornenix.ebook.app.bean.CollectBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lib.reader.app.core.ui.reader.cache.ChapterCacheHelper;

@RunWith(RobolectricTestRunner.class)
public class BookReadActivityTest {
    /**
     * Set by open; each test calls open before using these.
     */
    private BookReadActivity activity;
    private NewBookNovelDirFragment dir;
    private NewBookMarkFragment marks;

    private void open(String lastOid) throws Exception {
        // The catalog is loaded from the API server, so the server has to be running before the
        // activity is built.
        ApiServer.start();
        CollectBook book = new CollectBook();
        book.setCollectId("1001");
        book.setName("剑鸣");
        book.setLastOid(lastOid);
        activity = Robolectric.buildActivity(BookReadActivity.class,
                new Intent().putExtra("collectBook", book)).setup().visible().get();
        dir = (NewBookNovelDirFragment) activity.getSupportFragmentManager().findFragmentById(R.id.book_read_catalog);
        marks = (NewBookMarkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.book_read_marks);
        // The catalog fills asynchronously; reading it before this wait would see an empty
        // adapter.
        TestSupport.until(() -> dir.adapter.getCount() > 0);
    }

    private String opened() {
        return ((TextView) activity.findViewById(R.id.book_read_open)).getText().toString();
    }

    private void tapChapter(int position) {
        ListView list = dir.mDirListView;
        // performItemClick needs the row's child view. Children are indexed from the first visible
        // row, so this works only for rows on screen.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private int firstVisible() {
        // Scrolling requests a layout, and the first visible position is only settled once that
        // layout has run.
        TestSupport.until(() -> !dir.mDirListView.isLayoutRequested());
        return dir.mDirListView.getFirstVisiblePosition();
    }

    @Test
    public void catalogListsVolumesSelectsTheLastChapterAndTellsTheChosenOne() throws Exception {
        open("1001-8");
        // The 14 rows include volume header rows, such as row 0 and row 7.
        assertEquals(14, dir.adapter.getCount());
        assertTrue(dir.adapter.getItem(0).isGroup());
        assertEquals("第二卷 剑鸣天下", dir.adapter.getItem(7).getName());
        // 1001-8 is row 9: the list shows one row above it, and highlights it
        assertEquals(8, firstVisible());
        // Child 1 is row 9, because the first visible row is 8.
        TextView row = (TextView) dir.mDirListView.getChildAt(1);
        assertEquals("第8章 论剑", row.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.chapter_selected), row.getCurrentTextColor());

        // Row 7 is a volume header, so tapping it opens nothing.
        tapChapter(7);
        assertEquals("", opened());
        tapChapter(9);
        // The count is the tapped row plus one over all 14 rows: row 9 gives 10/14.
        assertEquals("将打开：第8章 论剑 第1页（10/14）", opened());

        dir.scrollToEdge(0);
        assertEquals(0, firstVisible());
        // Reload scrolls back to the selected chapter even after the list was moved to the top.
        dir.mDirListView.getRootView().findViewById(R.id.book_toc_reload).performClick();
        assertEquals(8, firstVisible());

        // An unknown chapter id selects nothing and leaves the list at the top.
        dir.selectChapter("1001", "no-such-chapter", false);
        assertEquals(0, firstVisible());
    }

    @Test
    public void downloadedOnlyRefusesChaptersNotCached() throws Exception {
        open("1001-1");
        // true turns on downloaded-only mode, in which a tap on a chapter with no cache file is
        // refused with a toast.
        dir.selectChapter("1001", "1001-1", true);
        firstVisible();
        tapChapter(2);
        assertEquals("该章节尚未下载", ShadowToast.getTextOfLatestToast());
        assertEquals("", opened());

        File file = ChapterCacheHelper.getChapterFile("1001", "1001-2");
        file.getParentFile().mkdirs();
        // An empty file at the cache path is enough for the chapter to count as downloaded.
        file.createNewFile();
        tapChapter(2);
        assertEquals("将打开：第2章 入山 第1页（3/14）", opened());
    }

    private View markRow(int position) {
        RecyclerView list = marks.mRecyclerView;
        // The RecyclerView binds holders only for rows on screen, so the row is scrolled into view
        // and the test waits for its holder.
        list.scrollToPosition(position);
        TestSupport.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bookmarksOpenAndAreSelectedAndDeletedInEditMode() throws Exception {
        TestSupport.bookMark("1001", "1001-1", "3");
        TestSupport.bookMark("1001", "1001-2", "5");
        TestSupport.bookMark("1001", "1001-3", "7");
        // The mark for book 1002 must neither be listed nor deleted.
        TestSupport.bookMark("1002", "1002-1", "1");
        open("1001-1");
        TestSupport.until(() -> marks.adapter.getItemCount() == 3);

        markRow(1).performClick();
        assertEquals("将打开：第2章 入山 第5页", opened());

        // A long press enters edit mode, showing the remove bar and a check box on each row. From
        // then on taps toggle selection, and the delete button counts the selected rows.
        markRow(0).performLongClick();
        assertEquals(View.VISIBLE, marks.mRemoveLayout.getVisibility());
        assertEquals(View.VISIBLE, markRow(0).findViewById(R.id.book_mark_check).getVisibility());
        markRow(0).performClick();
        markRow(2).performClick();
        assertEquals("删除(2)", marks.mDelBT.getText().toString());
        markRow(2).performClick();
        assertEquals("删除(1)", marks.mDelBT.getText().toString());
        markRow(2).performClick();
        // Row 2 is selected again, and the opened text is unchanged, so taps in edit mode do not
        // open a mark.
        assertEquals("将打开：第2章 入山 第5页", opened());

        // Deletes the selected rows 0 and 2 (1001-1 and 1001-3) from the database and the adapter,
        // leaving only 1001-2.
        marks.mDelBT.performClick();
        assertEquals(1, LitePal.where("book = ?", "1001").count(BookMark.class));
        assertEquals(1, LitePal.where("book = ?", "1002").count(BookMark.class));
        assertEquals(1, marks.adapter.getItemCount());
        assertEquals("1001-2", marks.adapter.getItem(0).getChapterId());
        assertEquals("删除", marks.mDelBT.getText().toString());

        shadowOf(Looper.getMainLooper()).idle(); // the buttons take one tap per frame
        marks.mCancelBT.performClick();
        assertEquals(View.GONE, marks.mRemoveLayout.getVisibility());
        assertFalse(marks.isEditMode());

        marks.setNightMode(true);
        // updateData rebinds the rows so the night colours are applied.
        marks.updateData(marks.adapter.getData());
        assertEquals(0xFF1D1D1D, ((ColorDrawable) marks.mRemoveLayout.getBackground()).getColor());
        TextView chapter = markRow(0).findViewById(R.id.book_mark_chapter);
        TestSupport.until(() -> chapter.getCurrentTextColor() == 0xFFA1A1A1);
    }
}
