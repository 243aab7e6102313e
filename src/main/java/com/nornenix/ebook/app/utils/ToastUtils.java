package com.nornenix.ebook.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.nornenix.ebook.app.app.AppContext;

/**
 * Short toasts, from a screen or, by string id, from code that has no context.
 */
public class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppContext.getInstance(), AppContext.getInstance().getResString(resId));
    }
}
