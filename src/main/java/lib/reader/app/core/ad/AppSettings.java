package lib.reader.app.core.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornenix.ebook.app.app.AppContext;

import lib.reader.app.core.util.ModuleType;

/**
 * The app's settings, kept in SharedPreferences "settings": the module ("module", a ModuleType
 * name; comics first by default) and whether the site list is hidden ("site_list_hidden").
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public ModuleType getModule() {
        return ModuleType.valueOf(prefs().getString("module", ModuleType.COMIC_BOOK.name()));
    }

    public boolean isSiteListHidden() {
        return prefs().getBoolean("site_list_hidden", false);
    }
}
