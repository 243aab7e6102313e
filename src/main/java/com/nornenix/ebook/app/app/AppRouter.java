package com.nornenix.ebook.app.app;

import android.content.Context;
import android.content.Intent;

/**
 * Starts screens; every screen of the app is opened through startActivity.
 */
public class AppRouter {
    private static final AppRouter instance = new AppRouter();

    public static AppRouter getInstance() {
        return instance;
    }

    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
