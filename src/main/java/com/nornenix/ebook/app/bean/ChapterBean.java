package com.nornenix.ebook.app.bean;

import org.json.JSONObject;

/**
 * One row of a book's catalog: a chapter, or a group (volume) row when isGroup.
 */
public class ChapterBean {
    private String oid;
    private String name;
    private boolean group;
    private int position;

    /** {"oid":..,"name":..} for a chapter, {"group":true,"name":..} for a volume (its oid is ""). */
    public static ChapterBean fromJson(JSONObject json) {
        ChapterBean chapter = new ChapterBean();
        chapter.oid = json.optString("oid");
        chapter.name = json.optString("name");
        chapter.group = json.optBoolean("group");
        return chapter;
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public boolean isGroup() {
        return group;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
