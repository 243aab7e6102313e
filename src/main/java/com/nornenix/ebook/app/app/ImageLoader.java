package com.nornenix.ebook.app.app;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from its url into an ImageView through Glide; an empty url leaves the view as it is.
 */
public class ImageLoader {
    public static void load(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view).load(url).into(view);
    }
}
