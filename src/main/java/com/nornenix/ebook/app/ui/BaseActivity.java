/*
 * Common base for the app's screens, built on a swipe-back activity. It registers each screen with
 * EventBus for its lifetime and passes every EventMessage to the subclass's onEventCallback on the
 * main thread. Subclasses also name their toolbar menu resource and handle its items.
 * initTopBarOnlyTitle installs a titled Toolbar as the action bar, and showTipDialog shows a
 * ConfirmDialog.
 */
package com.nornenix.ebook.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.nornenix.ebook.app.utils.EventMessage;
import com.nornenix.ebook.app.widget.ConfirmDialog;
import com.nornenix.ebook.app.widget.swipeback.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: the toolbar with its title and menu, EventBus messages handed to
 * onEventCallback, and the tip dialog.
 */
public abstract class BaseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so a screen further back in the stack still receives
        // messages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no message reaches a screen that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery lets onEventCallback touch views even when the message was posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {
        onEventCallback(message);
    }

    protected abstract void onEventCallback(EventMessage message);

    /**
     * The menu resource of the toolbar; a value that is no menu resource gives no menu.
     */
    protected abstract int getToolBarMenuView();

    protected abstract void onItemMenuSelected(MenuItem item);

    protected void initTopBarOnlyTitle(int toolbarId, String title) {
        // Must run after setContentView, because the toolbar is looked up in the current layout.
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // A menu value of 0, as the screens here return, is no resource. It throws
            // NotFoundException, which is caught and leaves the menu empty.
            getMenuInflater().inflate(getToolBarMenuView(), menu);
        } catch (Resources.NotFoundException e) {
            // no menu
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is passed to the subclass and reported as handled, so the superclass handling
        // is never reached.
        onItemMenuSelected(item);
        return true;
    }

    public Context getContext() {
        return this;
    }

    public void showTipDialog(Context context, String message, ConfirmDialog.OnConfirmListener listener) {
        // Cancelable by default.
        showTipDialog(context, message, listener, true);
    }

    public void showTipDialog(Context context, String message, ConfirmDialog.OnConfirmListener listener, boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setOnConfirmListener(listener);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
