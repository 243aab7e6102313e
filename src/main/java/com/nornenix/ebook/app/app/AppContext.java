package com.nornenix.ebook.app.app;

import android.app.Application;

import org.litepal.LitePal;

/**
 * The application: one instance, reachable from code that has no context of its own.
 */
public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }

    public String getResString(int id) {
        return getResources().getString(id);
    }
}
