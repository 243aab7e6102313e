package com.nornenix.ebook.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornenix.ebook.app.app.AppContext;
import com.nornenix.ebook.app.bean.User;

import org.json.JSONObject;

/**
 * Keeps the signed-in user in SharedPreferences "user", key "user", as JSON {id, name, avatar}.
 * Signing in is a service this app does not hold; whatever stored the user there signed it in.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public User getUser() {
        try {
            JSONObject json = new JSONObject(prefs().getString("user", null));
            return new User(json.optString("id"), json.optString("name"), json.optString("avatar"));
        } catch (Exception e) {
            return null;
        }
    }

    public void logout() {
        prefs().edit().remove("user").apply();
    }
}
