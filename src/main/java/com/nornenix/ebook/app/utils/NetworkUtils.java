/*
 * Reports no connection when the connectivity service is missing, there is no active network, or
 * the active network is not connected, and reports a connection otherwise.
 */
package com.nornenix.ebook.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nornenix.ebook.app.app.AppContext;

/**
 * The device's network state.
 */
public class NetworkUtils {

    public static boolean isNotConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
