package com.nornenix.ebook.app.app;

/**
 * Where the app's API server is: the setting "ebook.api.url", which points at this machine.
 */
public class AppConfig {
    public static String getApiUrl() {
        return System.getProperty("ebook.api.url", "http://localhost:8080/");
    }
}
