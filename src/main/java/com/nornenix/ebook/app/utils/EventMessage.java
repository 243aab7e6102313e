package com.nornenix.ebook.app.utils;

/**
 * What screens post on EventBus: an action name and, where the action needs it, its data.
 */
public class EventMessage<T> {
    private String action;
    private T data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
