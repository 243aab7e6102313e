package lib.reader.app.core.util;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.nornenix.ebook.app.app.AppContext;

/**
 * Resources and the helpers the core library's screens share.
 */
public class ResourceUtils {
    public static String getString(int id) {
        return AppContext.getInstance().getString(id);
    }

    public static String formatString(int id, Object... args) {
        return AppContext.getInstance().getString(id, args);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(AppContext.getInstance(), id);
    }

    /**
     * The core library's lists change rows at once, without item animations.
     */
    public static void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }

    /**
     * The core library's adapters fade each row in the first time it shows.
     */
    public static void configureAdapter(BaseQuickAdapter adapter) {
        adapter.openLoadAnimation();
    }
}
