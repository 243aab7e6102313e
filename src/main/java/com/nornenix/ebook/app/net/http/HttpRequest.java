/*
 * Builds and sends one HTTP request whose reply must be a JSON object. A caller chains request,
 * setUrl and setParams, then calls execute. execute runs send on a new thread, parses the body,
 * and posts onSuccess or onFailure through a Handler bound to the main looper. send encodes the
 * params once and uses them as the query for GET or as a form body for POST. Any status but 200
 * counts as an error.
 */
package com.nornenix.ebook.app.net.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One JSON request to the API server, sent off the main thread; the callback runs on the main
 * thread. GET sends the params in the query, POST as a form body.
 */
public class HttpRequest {
    public enum HttpMethod {get, post}

    /**
     * Static and tied to the main looper, so every callback from every request runs on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpMethod method;
    private String url;
    private Map<String, String> params;

    private HttpRequest(HttpMethod method) {
        this.method = method;
    }

    /**
     * Each call makes a new request object with no url or params. Without setUrl, new URL(null)
     * throws inside send, and the caller gets onFailure.
     */
    public static HttpRequest request(Context context, HttpMethod method) {
        return new HttpRequest(method);
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public void execute(final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A body that is not a JSON object throws here and goes to onFailure, just
                    // like a network error.
                    final JSONObject response = new JSONObject(send());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of passing null.
                            callback.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Blocks until the reply is read. execute calls it off the main thread, because Android
     * rejects network access on the main thread with NetworkOnMainThreadException.
     */
    public String send() throws Exception {
        Uri.Builder query = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // Uri.Builder percent-encodes each key and value, so {keyword: "a b", page: "1"} gives
        // keyword=a%20b&page=1, with pairs in the map's iteration order. With no params appended,
        // the encoded query is null.
        String form = query.build().getEncodedQuery();
        boolean get = method == HttpMethod.get;
        // GET appends the query only when there is one. POST always connects to the bare url.
        HttpURLConnection connection = (HttpURLConnection) new URL(get && form != null ? url + "?" + form : url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (!get) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    // A POST with no params still sends an empty body.
                    out.write((form == null ? "" : form).getBytes("UTF-8"));
                }
            }
            // Any code but 200, such as 404, becomes an exception with the message "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return read(in);
            }
        } finally {
            // Runs after the body is read and also after an error is thrown.
            connection.disconnect();
        }
    }

    /** All of a stream, as UTF-8 text. */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Collects raw bytes until read returns -1. Decoding once at the end keeps multi-byte
        // UTF-8 characters whole when they span two 8192-byte reads.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}
