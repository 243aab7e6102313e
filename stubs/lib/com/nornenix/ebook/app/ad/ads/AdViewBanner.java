// Stand-in for the ad service's banner view (not rebuilt): no ad is fetched; a placeholder that
// shows "广告" once loaded, records the state the screen puts it in, and closes on a tap.
package com.nornenix.ebook.app.ad.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import lib.reader.app.core.listener.AdListener;

public class AdViewBanner extends TextView {
    private String state = "new";

    public AdViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void prepare() {
        state = "prepared";
    }

    public void loadAd(Activity activity, String config, final AdListener listener, String position) {
        state = "loaded";
        setText("广告");
        setVisibility(VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                state = "closed";
                setVisibility(GONE);
                listener.onAdClose();
            }
        });
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void destroy() {
        state = "destroyed";
    }

    public String getState() {
        return state;
    }
}
