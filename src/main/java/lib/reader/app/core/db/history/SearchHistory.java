package lib.reader.app.core.db.history;

import org.litepal.crud.LitePalSupport;

/**
 * One searched keyword; the newer a search, the higher its id.
 */
public class SearchHistory extends LitePalSupport {
    private String keyword;

    public SearchHistory() {
    }

    public SearchHistory(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
