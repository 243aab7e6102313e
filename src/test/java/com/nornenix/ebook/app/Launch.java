package com.nornenix.ebook.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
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
import java.util.Deque;

/**
 * The start: runs the screen named by -Dscreen under Robolectric, with -Dextra.KEY=value as string
 * extras and the API stand-in running, and prints the text it shows; -DsignedIn=NAME stores that
 * user as signed in first; -Dbook=ID hands the stand-in's book ID as "book".
 * -Dsteps="a;b;..." then acts as a user would, printing the screen after each step: "id=text"
 * types into a field, "id" taps a view (in the open dialog first), "id#N" taps row N of a list
 * (or child N of a layout), "menu:id" taps a toolbar item, "enter:id" presses the keyboard's
 * action in a field, "link:URL" follows a link in the page (as a WebView does), "back" presses
 * back, "open:Screen" opens another screen. A screen that a step opens becomes the current one;
 * when it closes, the one below it comes back. "{api}" in an extra or a step stands for the API
 * stand-in's address. An example, not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final String[] PACKAGES = {"", "com.nornenix.ebook.app.ui.activity.",
            "com.nornenix.ebook.app.ui.book."};

    private static int toasts;

    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "BookClassifyActivity");
        ApiServer.start();
        if (System.getProperty("signedIn") != null) {
            TestSupport.signIn(System.getProperty("signedIn"));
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
                    act(activity, step.trim().replace("{api}", AppConfig.getApiUrl()));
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
        String name = step.substring(step.indexOf(':') + 1).split("[=#]")[0];
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                ? dialog.findViewById(id) : activity.findViewById(id);
        if (step.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("menu:")) {
            shadowOf(activity).clickMenuItem(id);
        } else if (step.startsWith("link:")) {
            WebView web = webView(activity.getWindow().getDecorView());
            String url = step.substring(5);
            if (web.copyBackForwardList().getSize() == 0) {
                shadowOf(web).pushEntryToHistory(web.getUrl());
            }
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
                web.loadUrl(url);
                shadowOf(web).pushEntryToHistory(url);
            }
        } else if (step.startsWith("enter:")) {
            ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (step.contains("=")) {
            ((TextView) view).setText(step.substring(step.indexOf('=') + 1));
        } else if (step.contains("#")) {
            int row = Integer.parseInt(step.substring(step.indexOf('#') + 1));
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).findViewHolderForAdapterPosition(row).itemView.performClick();
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                View child = list.getChildAt(row - list.getFirstVisiblePosition());
                list.performItemClick(child, row, list.getItemIdAtPosition(row));
            } else {
                ((ViewGroup) view).getChildAt(row).performClick();
            }
        } else {
            view.performClick();
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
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
