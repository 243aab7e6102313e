package lib.reader.app.core.listener;

/**
 * Events of an ad view; screens override the ones they need.
 */
public class AdListener {
    public void onAdClose() {
    }

    public void onAdEvent() {
    }
}
