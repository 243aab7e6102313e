/*
 * onCreate sets the layout before ButterKnife binds, so bound fields exist when initView runs, and
 * initView always runs before initData. Subclasses also get a main-thread Handler for posting work
 * and a confirm dialog helper whose listeners may be null.
 */
package lib.reader.app.core.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gyf.immersionbar.ImmersionBar;
import com.nornenix.ebook.app.widget.ConfirmDialog;
import com.nornenix.ebook.app.widget.swipeback.SwipeBackActivity;

import butterknife.ButterKnife;
import lib.reader.app.core.listener.OnTipClickListener;

/**
 * Base of the core library's screens: binds the views of getLayoutId with ButterKnife, then runs
 * initView and initData; switches the swipe-back gesture by isSwipeBackEnable.
 */
public abstract class BaseActivity extends SwipeBackActivity {
    protected ImmersionBar mImmersionBar;
    /**
     * Tied to the main looper, so runnables passed to post and postDelayed run on the UI thread
     * whatever thread calls them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The bar is created here, but this class applies no settings to it.
        mImmersionBar = ImmersionBar.with(this);
        setSwipeBackEnable(isSwipeBackEnable());
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Subclasses return false to turn the gesture off; it is read once, in onCreate.
     */
    public boolean isSwipeBackEnable() {
        return true;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * The dialog is built on the given context, which need not be this activity. A null listener
     * leaves that button with no callback, and cancelable is passed straight to setCancelable.
     */
    public void showTipDialog(Context context, String message, final OnTipClickListener confirmListener,
                              final OnTipClickListener cancelListener, boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }
        });
        dialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
            @Override
            public void onCancel() {
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });
        dialog.show();
    }
}
