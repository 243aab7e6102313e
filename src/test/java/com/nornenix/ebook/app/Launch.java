package com.nornenix.ebook.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.ebook.api.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the screen named by -Dscreen under Robolectric, with -Dextra.KEY=value as string
 * extras and the API stand-in running, and prints the text it shows; -DsignedIn=NAME stores that
 * user as signed in first. An example, not a test: surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final String[] PACKAGES = {"", "com.nornenix.ebook.app.ui.activity.",
            "com.nornenix.ebook.app.ui.book.", "com.nornenix.ebook.app.ui.",
            "com.nornenix.ebook.app.widget.swipeback."};

    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen", "SwipeBackActivity");
        ApiServer.start();
        if (System.getProperty("signedIn") != null) {
            TestSupport.signIn(System.getProperty("signedIn"));
        }
        Intent intent = new Intent();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring(6), System.getProperty(key));
            }
        }
        Activity activity = Robolectric.buildActivity(find(screen), intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + screen + " ==");
        print(activity.getWindow().getDecorView());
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
