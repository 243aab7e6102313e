package lib.reader.app.core.http.cache;

import android.net.Uri;

import com.nornenix.ebook.app.app.AppContext;
import com.nornenix.ebook.app.net.http.HttpRequest;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * JSON GET requests whose answers are kept in the app's cache folder, one file per url. Call it
 * off the main thread.
 */
public class HttpCache {

    /**
     * With useCache, a kept answer younger than maxAgeMillis is returned without a request; else
     * the url is fetched and its answer kept. Returns null when the request or the JSON fails.
     */
    public static JSONObject getJson(String url, boolean useCache, long maxAgeMillis) {
        File file = new File(AppContext.getInstance().getCacheDir(), "http-" + Uri.encode(url));
        try {
            if (useCache && file.exists() && System.currentTimeMillis() - file.lastModified() < maxAgeMillis) {
                try (InputStream in = new FileInputStream(file)) {
                    return new JSONObject(HttpRequest.read(in));
                }
            }
            String body = HttpRequest.request(AppContext.getInstance(), HttpRequest.HttpMethod.get).setUrl(url).send();
            JSONObject json = new JSONObject(body);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(body.getBytes("UTF-8"));
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
