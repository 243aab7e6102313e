package com.nornenix.ebook.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.crud.LitePalSupport;

/**
 * A web page the browser kept, as a collected page or a history entry (told apart by type). The
 * list row type is for display only and is not stored.
 */
public class TxtCollect extends LitePalSupport implements MultiItemEntity {
    private String title;
    private String url;
    private String type;
    private transient int itemType;

    public TxtCollect() {
    }

    public TxtCollect(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
