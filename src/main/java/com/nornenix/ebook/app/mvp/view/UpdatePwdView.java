package com.nornenix.ebook.app.mvp.view;

import android.content.Context;

/**
 * The password change screen as its presenter sees it: the screen whose form it reads and closes.
 */
public interface UpdatePwdView {
    Context getContext();
}
