// Stand-in for the ad service's rectangle view (not rebuilt): the banner placeholder, loaded the
// rectangle's way; a tap closes it and reports an ad event.
package com.nornenix.ebook.app.ad.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import lib.reader.app.core.listener.AdListener;

public class AdViewRectangle extends AdViewBanner {

    public AdViewRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Activity activity, String config, final AdListener listener, String position) {
        loadAd(activity, config, new AdListener() {
            @Override
            public void onAdClose() {
                listener.onAdEvent();
            }
        }, position);
    }
}
