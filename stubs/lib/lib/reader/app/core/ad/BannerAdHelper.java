// Stand-in for the ad service's banner helper (not rebuilt): no ad is fetched; the ViewStub is
// replaced by the placeholder banner (AdViewBanner), which the helper loads, pauses, resumes and
// destroys; closing it turns the banner off.
package lib.reader.app.core.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.nornenix.ebook.app.ad.ads.AdViewBanner;

import lib.reader.app.core.listener.AdListener;

public class BannerAdHelper {
    private AdViewBanner banner;

    public void load(Activity activity, ViewStub stub) {
        banner = new AdViewBanner(activity, null);
        ViewGroup parent = (ViewGroup) stub.getParent();
        int index = parent.indexOfChild(stub);
        parent.removeView(stub);
        parent.addView(banner, index, stub.getLayoutParams());
        banner.loadAd(activity, AdConfig.getInstance().getBannerConfig(), new AdListener() {
            @Override
            public void onAdClose() {
                AdConfig.getInstance().onBannerAdClose();
            }
        }, "banner");
    }

    public void pause() {
        banner.pause();
    }

    public void resume() {
        banner.resume();
    }

    public void destroy() {
        banner.destroy();
    }
}
