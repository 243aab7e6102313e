package com.nornenix.ebook.app.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a swiped row reveals, left to right.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
