package lib.reader.app.core.ui.reader.cache;

import com.nornenix.ebook.app.app.AppContext;

import java.io.File;

/**
 * Downloaded chapters: one file each in app storage, at chapters/bookId/oid.
 */
public class ChapterCacheHelper {
    public static File getChapterFile(String bookId, String oid) {
        return new File(AppContext.getInstance().getFilesDir(), "chapters/" + bookId + "/" + oid);
    }

    public static boolean isChapterCached(String bookId, String oid) {
        return getChapterFile(bookId, oid).exists();
    }
}
