package lib.reader.app.core.common;

import android.os.Handler;
import android.os.Looper;

import lib.reader.app.core.base.task.AsyncCallback;

/**
 * Runs a callback's doInBackground on the worker thread, then hands its result to onPostExecute
 * on the main thread.
 */
public class TaskExecutor<T> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void execute(final AsyncCallback<T> callback) {
        AppHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final T result = callback.doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(result);
                    }
                });
            }
        });
    }
}
