package com.nornenix.ebook.app.bean;

/**
 * A file to download: its name in app storage, its address and how far it has come.
 */
public class TaskInfo {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    private final String name;
    private final String url;
    private volatile int state = STATE_WAITING;

    public TaskInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
