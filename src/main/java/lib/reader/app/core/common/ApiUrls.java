/*
 * Each address is the AppConfig API base with a path appended directly, so the base must end with
 * a slash.
 */
package lib.reader.app.core.common;

import com.nornenix.ebook.app.app.AppConfig;

/**
 * Addresses on the app's API server.
 */
public class ApiUrls {
    public static String getBookSitesUrl() {
        return AppConfig.getApiUrl() + "booksites";
    }

    public static String getComicSitesUrl() {
        return AppConfig.getApiUrl() + "comicsites";
    }
}
