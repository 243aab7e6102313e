/*
 * Reads and deletes the signed-in user's books on the server shelf, and hands the results to a
 * CloudShelfView. Both requests start from userParams, which puts the user id in a fresh map
 * (empty when no one is signed in). Both run through HttpRequest, so the view's callbacks arrive
 * on the main thread. Loaded rows come back as Book objects and are turned into CollectBook, the
 * type the local shelf also stores.
 */
package com.nornenix.ebook.app.mvp.presenter.impl;

import android.content.Context;

import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.bean.User;
import com.nornenix.ebook.app.manager.UserManager;
import com.nornenix.ebook.app.mvp.view.CloudShelfView;
import com.nornenix.ebook.app.net.http.HttpRequest;
import com.nornenix.ebook.app.net.http.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's cloud shelf on the API server: its books, and deleting them by
 * comma-separated ids.
 */
public class CloudShelfPresenter {
    private final CloudShelfView view;

    public CloudShelfPresenter(CloudShelfView view) {
        this.view = view;
    }

    /**
     * GETs cloudshelf for the current user and converts every Book in the response's data array to
     * a CollectBook, keeping the server's order.
     */
    public void loadCloudBooks() {
        HttpRequest.request(view.getContext(), HttpRequest.HttpMethod.get)
                .setUrl(AppConfig.getApiUrl() + "cloudshelf")
                .setParams(userParams())
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        List<CollectBook> books = new ArrayList<>();
                        for (Book book : Book.fromJson(response.optJSONArray("data"))) {
                            books.add(toCollectBook(book));
                        }
                        view.onBooksLoaded(books);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * @param type the kind of what is deleted, sent along as it is (the screen deletes books: 1)
     * @param ids  collect ids joined by commas
     */
    public void deleteCloudBooks(Context context, int type, String ids) {
        // A new map from userParams, so adding type and ids here changes no other request. With
        // type 1 and ids "12,15", the form sent holds userId, type=1 and ids=12,15.
        Map<String, String> params = userParams();
        params.put("type", String.valueOf(type));
        params.put("ids", ids);
        HttpRequest.request(context, HttpRequest.HttpMethod.post)
                .setUrl(AppConfig.getApiUrl() + "cloudshelf/delete")
                .setParams(params)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Only a status of exactly 1 counts as deleted. A missing status reads as
                        // 0 through optInt, so it reports false.
                        view.onDeleteResult(response.optInt("status") == 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Network errors, non-200 replies and unparsable bodies all end here, so
                        // the view hears false for each of them.
                        view.onDeleteResult(false);
                    }
                });
    }

    /**
     * Returns a new mutable map holding userId. With no user signed in the id is the empty string,
     * and the request is still sent.
     */
    private static Map<String, String> userParams() {
        User user = UserManager.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("userId", user == null ? "" : user.getId());
        return params;
    }

    /**
     * The collect id is the novel's id, and the lastOid, chapter name and update time come from
     * the book's latest chapter. A Book whose novel, author, category or last is null would throw
     * here.
     */
    private static CollectBook toCollectBook(Book book) {
        CollectBook collectBook = new CollectBook();
        collectBook.setCollectId(book.getNovel().getId());
        collectBook.setName(book.getNovel().getName());
        collectBook.setAuthor(book.getAuthor().getName());
        collectBook.setBookType(book.getCategory().getName());
        collectBook.setIcon(book.getNovel().getCover());
        collectBook.setLastOid(book.getLast().getOid());
        collectBook.setLastCapterName(book.getLast().getName());
        collectBook.setLastUpdateTime(book.getLast().getTime());
        return collectBook;
    }
}
