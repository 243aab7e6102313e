package com.nornenix.ebook.app.router;

import android.content.Context;
import android.content.Intent;

import com.nornenix.ebook.app.app.AppRouter;
import com.nornenix.ebook.app.ui.activity.BookRankActivity;

/**
 * Opens a rank page: its title, and the gender ("man" or "lady") and type (such as "hot") it lists.
 */
public class RankRouter {
    public static void open(Context context, String name, String gender, String type) {
        Intent intent = new Intent(context, BookRankActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("gender", gender);
        intent.putExtra("type", type);
        AppRouter.getInstance().startActivity(context, intent);
    }
}
