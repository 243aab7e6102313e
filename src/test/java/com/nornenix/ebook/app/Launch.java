package com.nornenix.ebook.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.ebook.api.ApiServer;
import com.nornenix.ebook.app.app.AppConfig;
import com.nornenix.ebook.app.bean.Book;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: runs the screen named by -Dscreen under Robolectric, with -Dextra.KEY=value as string
 * extras and the API stand-in running, and prints the text it shows; -DsignedIn=NAME stores that
 * user as signed in first; -Dmarks=BOOK:CHAPTER:PAGE,... stores those bookmarks first; -Dbook=ID
 * hands the stand-in's book ID as "book".
 * -Dsteps="a;b;..." then acts as a user would, printing the screen after each step: "id=text"
 * types into a field, "id" taps a view (in the open dialog first), "id#N" taps row N of a list
 * (or child N of a layout), "id@K" is the K-th view with that id, "menu:id" taps a toolbar item,
 * "enter:id" presses the keyboard's action in a field, "swipe:id#N" swipes row N to the left,
 * "tap:id#N" touches the right end of row N (where a swipe reveals its menu), "long:id#N" presses
 * row N long, "scroll:id" scrolls a list to its end, "pull:id" pulls it down to refresh,
 * "link:URL" follows a link in the page (as a WebView does), "back" presses back, "edge" swipes
 * from the left edge, "open:Screen" opens another screen. A page that a step loads in a WebView
 * finishes with its address as its title. A screen that a step opens becomes the current one;
 * when it closes, the one below it comes back. "{api}" in an extra or a step stands for the API
 * stand-in's address. An example, not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final String[] PACKAGES = {"", "com.nornenix.ebook.app.ui.activity.",
            "com.nornenix.ebook.app.ui.book."};

    /** A step on a view: an optional kind, the id, @K for the K-th view with it, #N for row N, =text. */
    private static final Pattern STEP = Pattern.compile("(?:(menu|enter|swipe|tap|long|scroll|pull):)?(\\w+)(?:@(\\d+))?(?:#(\\d+))?(?:=(.*))?");

    private static int toasts;

    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "BookClassifyActivity");
        ApiServer.start();
        if (System.getProperty("signedIn") != null) {
            TestSupport.signIn(System.getProperty("signedIn"));
        }
        for (String mark : System.getProperty("marks", "").split(",")) {
            if (!mark.isEmpty()) {
                String[] parts = mark.split(":");
                TestSupport.bookMark(parts[0], parts[1], parts[2]);
            }
        }
        Intent intent = new Intent();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring(6), System.getProperty(key).replace("{api}", AppConfig.getApiUrl()));
            }
        }
        if (System.getProperty("book") != null) {
            JSONArray books = new JSONObject(new String(Launch.class.getResourceAsStream("/api-data.json").readAllBytes(),
                    StandardCharsets.UTF_8)).getJSONArray("books");
            for (int i = 0; i < books.length(); i++) {
                if (books.getJSONObject(i).getJSONObject("novel").getString("id").equals(System.getProperty("book"))) {
                    intent.putExtra("book", Book.fromJson(books.getJSONObject(i)));
                }
            }
        }
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(find(screen), intent).setup());
        show(screens.peek().get());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isEmpty()) {
                System.out.println("-- " + step);
                Activity activity = screens.peek().get();
                Intent started = null;
                if (step.startsWith("open:")) {
                    started = new Intent(activity, find(step.substring(5)));
                } else {
                    WebView web = webView(activity.getWindow().getDecorView());
                    String url = web == null ? null : web.getUrl();
                    act(activity, step.trim().replace("{api}", AppConfig.getApiUrl()));
                    if (web != null && !Objects.equals(url, web.getUrl())) {
                        // The page that the WebView now shows finishes, as a WebView reports it.
                        shadowOf(web).getWebChromeClient().onReceivedTitle(web, web.getUrl());
                        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                    }
                    started = shadowOf(activity).getNextStartedActivity();
                }
                if (started != null) {
                    screens.peek().pause().stop();
                    screens.push(Robolectric.buildActivity(find(started.getComponent().getClassName()), started).setup());
                } else if (activity.isFinishing() && screens.size() > 1) {
                    show(activity);
                    screens.pop().pause().stop().destroy();
                    screens.peek().restart().resume();
                }
                show(screens.peek().get());
            }
        }
    }

    private static void act(Activity activity, String step) {
        View decor = activity.getWindow().getDecorView();
        if (step.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        } else if (step.equals("edge")) {
            drag(decor, 0, 0.5f, 0.8f, 0.5f);
            return;
        } else if (step.startsWith("link:")) {
            WebView web = webView(decor);
            String url = step.substring(5);
            if (web.copyBackForwardList().getSize() == 0) {
                shadowOf(web).pushEntryToHistory(web.getUrl());
            }
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
                web.loadUrl(url);
                shadowOf(web).pushEntryToHistory(url);
            }
            return;
        }
        Matcher target = STEP.matcher(step);
        target.matches();
        String kind = target.group(1) == null ? "" : target.group(1);
        int id = activity.getResources().getIdentifier(target.group(2), "id", activity.getPackageName());
        if (kind.equals("menu")) {
            shadowOf(activity).clickMenuItem(id);
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                ? dialog.getWindow().getDecorView() : decor;
        View view = views(root, v -> v.getId() == id).get(target.group(3) == null ? 0 : Integer.parseInt(target.group(3)));
        int row = target.group(4) == null ? -1 : Integer.parseInt(target.group(4));
        View item = view;
        if (row >= 0 && view instanceof RecyclerView) {
            // A row out of sight is scrolled to first, as a finger would.
            ((RecyclerView) view).scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            item = ((RecyclerView) view).findViewHolderForAdapterPosition(row).itemView;
        } else if (row >= 0 && view instanceof AdapterView) {
            item = ((AdapterView<?>) view).getChildAt(row - ((AdapterView<?>) view).getFirstVisiblePosition());
        } else if (row >= 0) {
            item = ((ViewGroup) view).getChildAt(row);
        }
        if (kind.equals("enter")) {
            ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (kind.equals("swipe")) {
            drag(item, 0.95f, 0.5f, 0.05f, 0.5f);
        } else if (kind.equals("tap")) {
            drag(item, 0.95f, 0.5f, 0.95f, 0.5f);
        } else if (kind.equals("long")) {
            item.performLongClick();
        } else if (kind.equals("scroll")) {
            view.scrollBy(0, 100000);
        } else if (kind.equals("pull")) {
            drag(item, 0.5f, 0.02f, 0.5f, 0.8f);
        } else if (target.group(5) != null) {
            ((TextView) view).setText(target.group(5));
        } else if (view instanceof AdapterView && row >= 0) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(item, row, list.getItemIdAtPosition(row));
        } else {
            item.performClick();
        }
    }

    /**
     * A finger on the window over view: down at one point, moving in ten steps to the other, up
     * there; each point in fractions of the view's width and height.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float done = Math.min(i, 10) / 10f;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action,
                    at[0] + view.getWidth() * (fromX + (toX - fromX) * done),
                    at[1] + view.getHeight() * (fromY + (toY - fromY) * done), 0));
        }
    }

    private static WebView webView(View view) {
        List<View> webs = views(view, v -> v instanceof WebView);
        return webs.isEmpty() ? null : (WebView) webs.get(0);
    }

    /** The views in the tree under view that pass the test, in screen order. */
    private static List<View> views(View view, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), test));
        }
        return found;
    }

    /** Lets the screen settle, then prints its text, an open dialog's and a new toast. */
    private static void show(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : "") + " ==");
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog]");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> find(String screen) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return (Class<? extends Activity>) Class.forName(pkg + screen);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(screen);
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
