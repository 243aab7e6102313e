/*
 * Runs book searches and suggestion lookups against the server for a SearchView. search sends the
 * keyword with a page number and reports the books together with the keyword they belong to. It
 * ends the view's loading state whether or not the request succeeds. loadSearchIndex fetches the
 * suggestion strings for partly typed text.
 */
package com.nornenix.ebook.app.mvp.presenter.impl;

import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.mvp.view.SearchView;
import com.nornenix.ebook.app.net.http.HttpRequest;
import com.nornenix.ebook.app.net.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Book search on the API server (pages of 10) and the suggestions for a typed text.
 */
public class SearchPresenter {
    private final SearchView view;

    public SearchPresenter(SearchView view) {
        this.view = view;
    }

    /**
     * The keyword is final so the callback can hand it back, which lets the view match results to
     * the text that was searched.
     */
    public void search(final String keyword, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        HttpRequest.request(view.getContext(), HttpRequest.HttpMethod.get)
                .setUrl(AppConfig.getApiUrl() + "search")
                .setParams(params)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        List<Book> books = Book.fromJson(response.optJSONArray("data"));
                        // The refresh ends first; the result then decides whether load-more stays on.
                        view.onLoadFinished();
                        view.onSearchResult(keyword, books);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Loading ends on failure too, so the view is not left refreshing. No
                        // result is reported.
                        view.onLoadFinished();
                    }
                });
    }

    public void loadSearchIndex(String text) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", text);
        HttpRequest.request(view.getContext(), HttpRequest.HttpMethod.get)
                .setUrl(AppConfig.getApiUrl() + "search/index")
                .setParams(params)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A reply with no data array yields an empty list, which still reaches the
                        // view.
                        JSONArray data = response.optJSONArray("data");
                        List<String> names = new ArrayList<>();
                        for (int i = 0; data != null && i < data.length(); i++) {
                            // optString turns entries that are not strings into their text form.
                            names.add(data.optString(i));
                        }
                        view.onIndexResult(names);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }
}
