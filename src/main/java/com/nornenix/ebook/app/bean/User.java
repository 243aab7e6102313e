/*
 * Immutable holder for the signed-in user's id, name and avatar, built by UserManager from the
 * stored JSON; it is Serializable so it can be passed between components.
 */
package com.nornenix.ebook.app.bean;

import java.io.Serializable;

/**
 * The signed-in user.
 */
public class User implements Serializable {
    private String id;
    private String name;
    private String avatar;

    public User(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
