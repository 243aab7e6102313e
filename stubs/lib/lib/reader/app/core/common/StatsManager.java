// Stand-in for the statistics service (not rebuilt): nothing is sent; the reports the app hands it
// are kept, in order, for this run.
package lib.reader.app.core.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatsManager {
    private static final StatsManager instance = new StatsManager();
    private final List<String> reports = new ArrayList<>();

    public static StatsManager getInstance() {
        return instance;
    }

    /** The three flags are the service's own and are recorded as given. */
    public void reportSearch(boolean flag1, boolean flag2, boolean flag3, String keyword, String result) {
        reports.add("search " + Arrays.asList(flag1, flag2, flag3, keyword, result));
    }

    public List<String> getReports() {
        return reports;
    }
}
