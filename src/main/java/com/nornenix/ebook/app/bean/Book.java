/*
 * Models a book from the API server as four nested parts: the novel, the latest chapter, the
 * author and the category. It builds books from JSON. The array form of fromJson turns each
 * element into a Book through the object form, which copies only the fields it knows and leaves a
 * part unset when its key is absent. The parts are created with the Book, so the getters never
 * return null.
 */
package com.nornenix.ebook.app.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A book as the API server sends it: the novel, its latest chapter, its author and category.
 */
public class Book implements Serializable {
    /**
     * Created here rather than during parsing, so a JSON object that lacks a part still gives a
     * part object, whose fields stay null.
     */
    private Novel novel = new Novel();
    private Last last = new Last();
    private Author author = new Author();
    private Category category = new Category();

    public static class Novel implements Serializable {
        private String id;
        private String name;
        private String cover;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }

    public static class Last implements Serializable {
        private String oid;
        private String name;
        private String time;

        public String getOid() {
            return oid;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }
    }

    public static class Author implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Category implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    /** The books of a JSON array; an absent array gives none. */
    public static List<Book> fromJson(JSONArray array) {
        List<Book> books = new ArrayList<>();
        // A null array ends the loop at once and gives an empty list. For example, an array of
        // three elements gives three books in the same order.
        for (int i = 0; array != null && i < array.length(); i++) {
            books.add(fromJson(array.optJSONObject(i)));
        }
        return books;
    }

    public static Book fromJson(JSONObject json) {
        Book book = new Book();
        JSONObject novel = json.optJSONObject("novel");
        if (novel != null) {
            // optString gives an empty string for a missing key, so a part that is present but
            // lacks a field reads as empty rather than null.
            book.novel.id = novel.optString("id");
            book.novel.name = novel.optString("name");
            book.novel.cover = novel.optString("cover");
        }
        JSONObject last = json.optJSONObject("last");
        if (last != null) {
            book.last.oid = last.optString("oid");
            book.last.name = last.optString("name");
            book.last.time = last.optString("time");
        }
        JSONObject author = json.optJSONObject("author");
        if (author != null) {
            book.author.name = author.optString("name");
        }
        JSONObject category = json.optJSONObject("category");
        if (category != null) {
            book.category.name = category.optString("name");
        }
        return book;
    }

    public Novel getNovel() {
        return novel;
    }

    public Last getLast() {
        return last;
    }

    public Author getAuthor() {
        return author;
    }

    public Category getCategory() {
        return category;
    }
}
