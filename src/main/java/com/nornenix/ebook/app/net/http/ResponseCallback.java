package com.nornenix.ebook.app.net.http;

import org.json.JSONObject;

/**
 * Result of an HttpRequest, told on the main thread.
 */
public interface ResponseCallback {
    void onSuccess(JSONObject response);

    void onFailure(String message);
}
