package com.nornenix.ebook.app.utils;

/**
 * What screens post on EventBus: an action name.
 */
public class EventMessage<T> {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
