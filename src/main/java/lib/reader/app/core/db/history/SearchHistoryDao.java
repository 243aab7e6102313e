package lib.reader.app.core.db.history;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: each keyword once, the latest search first.
 */
public class SearchHistoryDao {

    /** Saves the keyword as the latest search, dropping its older entry. */
    public static void save(String keyword) {
        LitePal.deleteAll(SearchHistory.class, "keyword = ?", keyword);
        new SearchHistory(keyword).save();
    }

    public static List<String> getAll() {
        List<String> keywords = new ArrayList<>();
        for (SearchHistory history : LitePal.order("id desc").find(SearchHistory.class)) {
            keywords.add(history.getKeyword());
        }
        return keywords;
    }

    public static void clearAll() {
        LitePal.deleteAll(SearchHistory.class);
    }
}
