package com.nornenix.ebook.app.bean;

/**
 * A book or comic site of the site list, with the colour of its tag ("#RRGGBB").
 */
public class WebSite {
    private final String sitename;
    private final String siteurl;
    private final String tagcolor;

    public WebSite(String sitename, String siteurl, String tagcolor) {
        this.sitename = sitename;
        this.siteurl = siteurl;
        this.tagcolor = tagcolor;
    }

    public String getSitename() {
        return sitename;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public String getTagcolor() {
        return tagcolor;
    }
}
