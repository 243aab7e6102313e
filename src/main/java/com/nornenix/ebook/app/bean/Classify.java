package com.nornenix.ebook.app.bean;

import java.io.Serializable;

/**
 * A book category: its id at the API server, its name and number of books, and the categoryType
 * that marks the locally added entries.
 */
public class Classify implements Serializable {
    private String id;
    private String name;
    private int count;
    private int categoryType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }
}
