package com.nornenix.ebook.app.listener;

/**
 * Told once when a scroll starts in ObservableScrollView.
 */
public interface ScrollStatusListener {
    void onScrollStarted();
}
