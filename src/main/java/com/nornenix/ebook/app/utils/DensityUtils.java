package com.nornenix.ebook.app.utils;

import com.nornenix.ebook.app.app.AppContext;

/**
 * Sizes in dp turned into pixels of this display.
 */
public class DensityUtils {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * AppContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
