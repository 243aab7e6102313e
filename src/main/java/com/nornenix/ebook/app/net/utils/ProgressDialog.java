/*
 * Provides a loading dialog held as one static instance. create builds a new dialog with the
 * popProgressDialog style and view_dlg_progress layout, centred and not closed by outside taps.
 * show calls create and may reveal the progress layout, and setMessage writes into the loading
 * text view. A static flag from the latest create decides whether back closes the dialog, and
 * volume keys are swallowed.
 */
package com.nornenix.ebook.app.net.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nornenix.ebook.app.R;

public class ProgressDialog extends Dialog {

    /**
     * Replaced by every create call; the previous dialog is not dismissed here.
     */
    private static ProgressDialog instance = null;

    /**
     * Static, so each create call sets the back-key rule for every ProgressDialog, not just the
     * new one.
     */
    private static boolean backPressBlocked = false;

    private TextView messageView;

    @Override
    public void onBackPressed() {
        if (!backPressBlocked)
            super.onBackPressed();
    }

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);

    }

    /**
     * 创建加载对话框
     *
     * @param context
     * @param blockBackPress
     * @param showProgressLayout 显示进度布局
     * @return
     */
    public static ProgressDialog show(Context context, boolean blockBackPress, boolean showProgressLayout) {
        create(context, blockBackPress);
        if (showProgressLayout) {
            // progress_layout must be in view_dlg_progress; it is only ever made visible here.
            View layout=instance.findViewById(R.id.progress_layout);
            layout.setVisibility(View.VISIBLE);
        }
        return instance;
    }

    public static ProgressDialog create(Context context, boolean blockBackPress) {
        instance = new ProgressDialog(context, R.style.popProgressDialog);
        instance.setContentView(R.layout.view_dlg_progress);
        instance.setCanceledOnTouchOutside(false);
        backPressBlocked = blockBackPress;
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;

    }

    /**
     * Sets the message to show to describe to the user what's going on.
     *
     * @param text text to show
     */
    public ProgressDialog setMessage(String text) {
        // The text view is cached after its first lookup, which searches the static instance, and
        // the method returns that instance for chaining.
        if (messageView == null) {

            messageView = instance
                    .findViewById(R.id.id_tv_loadingmsg);
        }
        messageView.setText(text);
        return instance;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Worked cases: volume up stays true and is consumed. Back when not blocked dismisses the
        // dialog, then falls into default and returns false. Every other key returns false.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                break;
            case KeyEvent.KEYCODE_BACK:
                if (!backPressBlocked) {
                    dismiss();
                }
                // falls through: the back key is not consumed
            default:
                result = false;
        }
        return result;
    }
}
