// Stand-in for the ad service's switches (not rebuilt): the banner is on until the user closes
// one, and the rectangle until it reports an ad event, for the rest of the run.
package lib.reader.app.core.ad;

public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    private boolean bannerEnabled = true;
    private boolean rectangleEnabled = true;

    public static AdConfig getInstance() {
        return instance;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public String getBannerConfig() {
        return "banner";
    }

    public void onBannerAdClose() {
        bannerEnabled = false;
    }

    public boolean isRectangleEnabled() {
        return rectangleEnabled;
    }

    public String getRectangleAdConfig() {
        return "rectangle";
    }

    public void handleAdEvent() {
        rectangleEnabled = false;
    }
}
