/*
 * Static lists that hold other apps' banner data, plus a connectivity check.
 */
package com.tormedor.imagetovideomaker.VideoViewUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Utils {
    /** The other apps to advertise, filled by MainActivity.DownloadJSONBanner; one index, one app. */
    public static ArrayList<String> listIcon_banner = new ArrayList<>();
    /**
     * These run parallel to listIcon_banner: index i in each of the four lists describes the same
     * app, so all four must grow and clear together.
     */
    public static ArrayList<String> listName_banner = new ArrayList<>();
    public static ArrayList<String> listUrl_banner = new ArrayList<>();
    public static ArrayList<String> listStatus_banner = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }
}
