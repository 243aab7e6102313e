/*
 * A full-size overlay for comic loading. It holds a frame-animated image, an optional title, a
 * ten-step progress bar, and an error panel with retry and cancel buttons that is inflated only on
 * first use. setLoadingState starts or stops the animation and toggles the overlay and the error
 * panel. startProgressCountdown fills the bar from halfway to full over a timeout, and
 * ReloadListener receives retry and cancel taps.
 */
package com.milalor.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milalor.R;

import lib.base.app.core.util.NoDoubleClickListener;

public class ComicLoadingView  extends FrameLayout {

    public ImageView loadingImage;
    public ProgressBar progressBar;
    public TextView titleView;
    public AnimationDrawable frameAnimation;
    public ReloadListener reloadListener;
    public View errorView;
    /**
     * Step counter shared with the countdown timer's onTick; it is reset to 5 each time a
     * countdown starts.
     */
    public int progress = 5;
    /**
     * Taps are dropped when no ReloadListener is set; only the retry and cancel ids are handled.
     */
    public final NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (reloadListener != null) {
                if (view.getId() == R.id.retry) {
                    reloadListener.onRetry();
                } else if (view.getId() == R.id.cancel) {
                    reloadListener.onCancel();
                }
            }
        }
    };

    public ComicLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comic_loading, this);
        loadingImage = findViewById(R.id.content);
        titleView = findViewById(R.id.reading_title);
        progressBar = findViewById(R.id.pb_loading);
        // A maximum of 10 makes progress 5 exactly half of the bar.
        progressBar.setMax(10);
        progressBar.setProgress(0);
        // Setting even a null click listener makes the view clickable, so the overlay consumes
        // taps instead of passing them to views beneath it.
        setOnClickListener(null);
    }

    /**
     * 开始倒计进度条
     *
     * @param progress 初始值
     * @param timeOut  需要多久
     */
    public void startProgressCountdown(int progress, long timeOut) {
        // The given value is always shown, but a timer is started only when it is 5; any other
        // value just sets the bar.
        progressBar.setProgress(progress);
        if (progress == 5) {
            //从第5格开始
            this.progress = 5;
            //间隔
            long interval = timeOut / 5;
            // With timeOut 5000 the interval is 1000, so each tick adds one step from 5 upward,
            // and onFinish forces the bar to 10 however many ticks ran.
            CountDownTimer countDownTimer = new CountDownTimer(timeOut, interval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ComicLoadingView.this.progress++;
                    progressBar.setProgress(ComicLoadingView.this.progress);
                }

                @Override
                public void onFinish() {
                    progressBar.setProgress(10);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 设置当前的阅读状态
     */
    public void setLoadingState(boolean visible, boolean isPreLoading) {
        // The drawable is fetched once and cached; the image's drawable must be an
        // AnimationDrawable, or the cast fails.
        if (frameAnimation == null) {
            frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
        }
        if (visible) {
            if (!frameAnimation.isRunning()) {
                //loading相关
                frameAnimation.start();
            }
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            frameAnimation.stop();
            // When isPreLoading is true the overlay is not hidden, because the branch below shows
            // the error panel inside it.
            if (!isPreLoading) {
                if (getVisibility() != View.GONE) {
                    setVisibility(View.GONE);
                    // A 300 ms fade from opaque to clear is started right after the view is set to
                    // GONE, and only when it was not already GONE.
                    final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(300);
                    startAnimation(fadeOut);
                }
            }
        }

        if (isPreLoading) {
            if (errorView == null) {
                // The ViewStub is inflated once; afterwards errorView is reused, so the retry and
                // cancel listeners are attached only once.
                ViewStub viewStub = findViewById(R.id.vs_view_comic_loading);
                errorView = viewStub.inflate();
                errorView.findViewById(R.id.retry).setOnClickListener(clickListener);
                errorView.findViewById(R.id.cancel).setOnClickListener(clickListener);
            }
            if (errorView != null && errorView.getVisibility() != View.VISIBLE) {
                errorView.setVisibility(View.VISIBLE);
            }
            // Showing the error panel also forces the overlay visible, even when visible was
            // false.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (errorView != null && errorView.getVisibility() != View.GONE) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public void setReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * A null or empty title hides the title view instead of showing blank text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 重载接口
     */
    public interface ReloadListener {

        /**
         * Called when the retry button on the error panel is tapped.
         */
        void onRetry();

        /**
         * Called when the cancel button on the error panel is tapped.
         */
        void onCancel();
    }
}
