package lib.reader.app.core.base.task;

/**
 * Work for TaskExecutor: doInBackground runs off the main thread, onPostExecute on it.
 */
public abstract class AsyncCallback<T> {
    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }
}
