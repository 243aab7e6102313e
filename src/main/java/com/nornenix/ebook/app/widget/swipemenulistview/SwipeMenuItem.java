/*
 * Holds one menu item's background, icon and width, from which a row builds the item's view. The
 * context is kept only to load the icon from a resource id.
 */
package com.nornenix.ebook.app.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One item of a swipe menu: its background, width in pixels and icon.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId, null);
    }

    public int getWidth() {
        return width;
    }

    /**
     * The width is in pixels. A row adds up its items' widths to get how far it can open.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
