package com.nornenix.ebook.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nornenix.ebook.app.bean.BookMark;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the tests share: waiting for work off the main thread, bookmarks and a signed-in user. */
public class TestSupport {
    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores a bookmark as the reader would: the page of a chapter (its id for its name) of a book. */
    public static void bookMark(String book, String chapterId, String page) {
        BookMark mark = new BookMark();
        mark.setBook(book);
        mark.setChapterId(chapterId);
        mark.setChapterName(chapterId);
        mark.setReadPage(page);
        mark.save();
    }

    /** Stores the user as UserManager keeps it: sign-in itself is a service the app does not hold. */
    public static void signIn(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"id\":\"" + name + "\",\"name\":\"" + name + "\",\"avatar\":\"\"}").commit();
    }
}
