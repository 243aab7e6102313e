/*
 * Fetches categories and book lists from the API server with GET requests and hands the results to
 * a BookListView. Each public method builds its query parameters and calls request, which appends
 * the path to AppConfig's base url. The answer goes to a DataCallback, which takes the response's
 * data array or reports a load error. Category answers become Classify objects; book answers go
 * through Book.fromJson along with the hasMore flag.
 */
package com.nornenix.ebook.app.mvp.presenter.impl;

import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.bean.Classify;
import com.nornenix.ebook.app.mvp.view.BookListView;
import com.nornenix.ebook.app.net.http.HttpRequest;
import com.nornenix.ebook.app.net.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Categories, a category's books page by page, and a rank's books, from the API server.
 */
public class ClassifyPresenter {
    private final BookListView view;

    public ClassifyPresenter(BookListView view) {
        this.view = view;
    }

    public void loadCategories() {
        request("categories", new HashMap<String, String>(), new DataCallback() {
            @Override
            void onData(JSONArray data, JSONObject response) {
                List<Classify> classifies = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    Classify classify = new Classify();
                    classify.setId(item.optString("id"));
                    classify.setName(item.optString("name"));
                    // optInt gives 0 for a missing count, so such a category still shows a count
                    // of 0 in BookClassifyAdapter, which hides only negative counts.
                    classify.setCount(item.optInt("count"));
                    classifies.add(classify);
                }
                view.showCategories(classifies);
            }
        });
    }

    /** Page counts from 1; the server sends 10 books a page and whether more follow. */
    public void loadBooks(Classify classify, int page) {
        Map<String, String> params = new HashMap<>();
        // A null category sends an empty id rather than leaving the parameter out.
        params.put("id", classify == null ? "" : classify.getId());
        // Sent as text; page 2 goes out as "2".
        params.put("page", String.valueOf(page));
        request("category/books", params, new BooksCallback());
    }

    /** The books of a rank, such as type "hot" for gender "man" or "lady". */
    public void loadRank(String gender, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("gender", gender);
        params.put("type", type);
        request("rank", params, new BooksCallback());
    }

    private void request(String path, Map<String, String> params, ResponseCallback callback) {
        // Every call uses GET and the view's context. Results arrive through the callback, not as
        // a return value.
        HttpRequest.request(view.getContext(), HttpRequest.HttpMethod.get)
                .setUrl(AppConfig.getApiUrl() + path)
                .setParams(params)
                .execute(callback);
    }

    /** Hands the answer's "data" on; a failure or an answer without it is a load error. */
    private abstract class DataCallback implements ResponseCallback {
        abstract void onData(JSONArray data, JSONObject response);

        @Override
        public void onSuccess(JSONObject response) {
            JSONArray data = response.optJSONArray("data");
            // A successful answer whose data is absent or is not an array is handled the same as a
            // failure.
            if (data == null) {
                view.showLoadError();
            } else {
                onData(data, response);
            }
        }

        @Override
        public void onFailure(String message) {
            view.showLoadError();
        }
    }

    private class BooksCallback extends DataCallback {
        @Override
        void onData(JSONArray data, JSONObject response) {
            // optBoolean gives false when hasMore is absent, so such an answer reads as the last
            // page.
            view.showBooks(Book.fromJson(data), response.optBoolean("hasMore"));
        }
    }
}
