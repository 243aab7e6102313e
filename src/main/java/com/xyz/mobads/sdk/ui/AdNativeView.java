/*
 * A FrameLayout that shows one native ad in title, content and image views supplied by the caller,
 * and reports clicks through AdManager. loadAd uses cached ads when there are any, otherwise it
 * fetches them on a background AsyncTask. setAdView then keeps the first ad, posts a UI update
 * through the handler and, if play is set, starts an 18-second refresh timer. On each tick the
 * timer swaps in the first cached ad and reports a show again, skipping ticks while AdManager
 * reports the app in background. The timer stops when the view detaches and restarts on reattach.
 */
package com.xyz.mobads.sdk.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xyz.mobads.sdk.AdManager;
import com.xyz.mobads.sdk.imageloader.ImageLoader;
import com.xyz.mobads.sdk.listener.AdViewListener;
import com.xyz.mobads.sdk.model.AdError;
import com.xyz.mobads.sdk.model.AdInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @category 信息流广告视图
 */
public class AdNativeView extends FrameLayout {
    AdInfo adData;
    TextView titleView;
    TextView contentView;
    ImageView imageView;
    AdViewListener viewListener;
    String appId;
    private boolean play = true;

    public AdNativeView(Context context) {
        super(context);
        init();
    }

    public AdNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Refresh is off by default, because this overrides the field's initial true; only a
        // setPlay(true) before an ad is applied, or before a reattach, lets the timer start.
        setPlay(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any ad is set does nothing, and the listener is not told.
                if (adData != null) {
                    AdManager.getInstance().handleClick(getContext(), appId, adData);
                    if (viewListener != null)
                        viewListener.onAdClick();
                }
            }
        });
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setContentView(TextView contentView) {
        this.contentView = contentView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, normally the
     * main thread, so the timer thread can call updateViews and the views are still touched on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each view gets its own try block, so a failure in one does not stop the others from
            // updating.
            try {
                if (imageView != null && adData != null)
                    ImageLoader.getInstance().displayImage(appId, adData, imageView, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (titleView != null && adData != null)
                    titleView.setText(adData.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (contentView != null && adData != null)
                    contentView.setText(adData.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    final void updateViews() {
        try {
            if (handler != null)
                handler.sendMessage(handler.obtainMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void setAdView(List<AdInfo> response) {
        if (response != null) {
            // An empty non-null list still sends onAdLoaded but sets no ad, starts no timer and
            // reports no show; only a null list reaches onAdFailed.
            if (response.size() > 0) {
                adData = response.get(0);
                updateViews();
                if (play)
                    startRefreshTimer();
                AdManager.getInstance().reportShow(appId, 0);
            }
            if (viewListener != null)
                viewListener.onAdLoaded(appId);
        } else {
            if (viewListener != null) {
                viewListener.onAdFailed(new AdError(-10002, "广告信息返回错误"));
            }
        }
    }

    public void setAdViewListener(AdViewListener listener) {
        this.viewListener = listener;
    }

    private AsyncTask<Void, Void, List<AdInfo>> loadTask;

    public void cancelLoading() {
        if (loadTask != null)
            loadTask.cancel(true);
    }

    public void loadAd(String appId) {
        this.appId = appId;
        if (TextUtils.isEmpty(this.appId)) {
            if (viewListener != null) {
                viewListener.onAdFailed(new AdError(-100, "appId为空"));
            }
        } else {
            List<AdInfo> cache = AdManager.getInstance().getCachedAds(this.appId);
            // A non-empty cache is applied at once on the caller's thread and no background task
            // is started.
            if (cache != null && cache.size() > 0) {
                setAdView(cache);
            } else {
                // Cancelling an earlier task stops its onPostExecute from running, so its result
                // cannot overwrite this newer request.
                if (loadTask != null)
                    loadTask.cancel(true);
                loadTask = new AsyncTask<Void, Void, List<AdInfo>>() {
                    @Override
                    protected List<AdInfo> doInBackground(Void... params) {
                        return fetchAds(params);
                    }

                    @Override
                    protected void onPostExecute(List<AdInfo> ads) {
                        super.onPostExecute(ads);
                        applyAds(ads);
                    }

                    private List<AdInfo> fetchAds(Void... params) {
                        return AdManager.getInstance().loadAds(AdNativeView.this.appId);
                    }

                    private void applyAds(List<AdInfo> response) {
                        setAdView(response);
                    }
                };
                // Runs on the shared thread pool instead of the default serial executor, so it is
                // not queued behind other AsyncTasks.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private Timer refreshTimer;

    public void startRefreshTimer() {
        // A timer already running is replaced, so only one refreshes the ad.
        stopRefreshTimer();
        refreshTimer = new Timer();
        // The first run comes 18000 ms after scheduling, then one every 18000 ms on the Timer's
        // own thread.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean isBackground = AdManager.getInstance().isInBackground();
                if (!isBackground) {
                    try {
                        // If the cache is null or empty, the exception is caught and the previous
                        // ad stays on screen, but a show is still reported below.
                        List<AdInfo> cache = AdManager.getInstance().getCachedAds(appId);
                        adData = cache.get(0);
                        updateViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AdManager.getInstance().reportShow(appId, 0);
                }
            }
        }, 18000, 18000);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // Clearing the field marks that no timer is running, so repeated stops do nothing.
            refreshTimer = null;
        }
    }

    /**
     * The refresh timer holds this view: it stops when the view leaves the window and starts again
     * when the view comes back with an ad shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (play && adData != null)
            startRefreshTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefreshTimer();
    }

    public String getAdUrl() {
        // Throws NullPointerException if called before any ad has been set.
        return adData.getUrl();
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
