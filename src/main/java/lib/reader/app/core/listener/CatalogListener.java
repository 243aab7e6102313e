package lib.reader.app.core.listener;

import com.nornenix.ebook.app.bean.BookMark;
import com.nornenix.ebook.app.bean.ChapterBean;

import java.util.List;

/**
 * The reader's side of its catalog: a chapter or a bookmark chosen, bookmarks to delete.
 */
public interface CatalogListener {
    /** progress is the chapter's place in the list, like "5/120". */
    void onChapterClick(ChapterBean chapter, String progress);

    void onBookMarkClick(String chapterId, int page);

    void onDeleteBookMarks(List<BookMark> bookMarks);
}
