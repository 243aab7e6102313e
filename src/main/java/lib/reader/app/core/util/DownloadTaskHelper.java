/*
 * addTask records the task in the shared list at once and queues it on a single worker thread, so
 * downloads run one at a time in the order added. download moves each task's state to downloading,
 * then to done or failed, and callers watch this through getTasks. The copy-on-write list lets
 * readers iterate while another thread adds tasks.
 */
package lib.reader.app.core.util;

import android.content.Context;

import com.nornenix.ebook.app.app.AppContext;
import com.nornenix.ebook.app.bean.TaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files into the app's "download" folder off the main thread, one after another, and
 * keeps every task of this run with its state.
 */
public class DownloadTaskHelper {
    private static final List<TaskInfo> tasks = new CopyOnWriteArrayList<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void addTask(final TaskInfo task) {
        tasks.add(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so callers see tasks added later.
     */
    public static List<TaskInfo> getTasks() {
        return tasks;
    }

    /**
     * A task is marked DOWNLOADING only when the worker reaches it; while queued it keeps the
     * state it was created with.
     */
    private static void download(TaskInfo task) {
        task.setState(TaskInfo.STATE_DOWNLOADING);
        Context context = AppContext.getInstance();
        File dir = context.getExternalFilesDir("download");
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used then.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The task's name is the file name, so two tasks with the same name write the same file,
        // and the later one replaces the earlier.
        File file = new File(dir, task.getName());
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            // Ten seconds each for connecting and for any single read wait; a timeout throws
            // IOException and fails the task.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only 200 counts as success; any other status, such as 404, fails the task.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            task.setState(TaskInfo.STATE_DONE);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file, so a failed task leaves no file behind.
            file.delete();
            task.setState(TaskInfo.STATE_FAILED);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
