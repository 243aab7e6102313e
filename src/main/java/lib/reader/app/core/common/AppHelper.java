package lib.reader.app.core.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task after another.
 */
public class AppHelper {
    private static final AppHelper instance = new AppHelper();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static AppHelper getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
