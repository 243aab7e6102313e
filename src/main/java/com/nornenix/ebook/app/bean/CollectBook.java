/*
 * LitePal stores each CollectBook as one row of the local shelf. It is Serializable so it can be
 * passed between components. It holds the book's id, name, author, type, icon, latest chapter,
 * times and an isNew flag; several fields have only setters here and are written for storage.
 */
package com.nornenix.ebook.app.bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A book on the local shelf (one row each).
 */
public class CollectBook extends LitePalSupport implements Serializable {
    /**
     * BookShelfAdapter tells selected books apart by equal collectId, not by object identity.
     */
    private String collectId;
    private String name;
    private String author;
    private String bookType;
    private String icon;
    private String lastOid;
    private String lastCapterName;
    private String lastUpdateTime;
    private String saveTime;
    /**
     * CloudBookAdapter shows this flag as the downloaded label on the download button.
     */
    private boolean isNew;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastOid() {
        return lastOid;
    }

    public void setLastOid(String lastOid) {
        this.lastOid = lastOid;
    }

    public String getLastCapterName() {
        return lastCapterName;
    }

    public void setLastCapterName(String lastCapterName) {
        this.lastCapterName = lastCapterName;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
