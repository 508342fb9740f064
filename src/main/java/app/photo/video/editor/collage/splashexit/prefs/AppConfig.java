/*
 * Holds the service endpoints, app id and link paths as static strings, static state shared across
 * screens, and helpers for a network check and for one private preferences file. Every preference
 * helper opens the file named by the app_name string resource, so values written by putString or
 * putBoolean are read back by getString or getBoolean with the same key. The readers return an
 * empty string or false when the context is null or the key was never written; the writers need a
 * non-null context.
 */
package app.photo.video.editor.collage.splashexit.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.photo.video.editor.collage.splashexit.model.AppInfo;
import app.photo.video.editor.treecollage.R;

import java.util.ArrayList;

public class AppConfig {

    /**
     * Loaders append a link path, then a slash and appId, to this base, so it must end with a
     * slash.
     */
    public static String serviceUrl = "http://appservice.example/app/service/";

    public static String imageUrl = "http://appservice.example/app/images/";

    public static String appId = "YOUR_APP_ID";

    public static String splashLinkPath = "app_link/photo_art_studio_splash";

    public static String exitLinkPath = "app_link/photo_art_studio_exit";

    public static String pubadsLinkPath = "app_link/photo_art_studio_pubads";

    /**
     * Set from the last successful splash or exit reply in AppListLoader and null until then.
     */
    public static String privacyLink;
    public static String acLink;
    public static boolean adEnabled;
    public static ArrayList<AppInfo> splashApps = new ArrayList<>();
    public static ArrayList<AppInfo> exitApps = new ArrayList<>();
    public static ArrayList<AppInfo> adApps = new ArrayList<>();

    public static Boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if ((activeNetwork != null) && (activeNetwork.isConnected())) {
            return true;
        }
        return false;
    }

    public static String getString(Context context, String key) {
        String text = "";

        if (context != null) {
            final SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            text = prefs.getString(key, "");
        }

        return text;
    }

    public static void putString(Context context, String key, String value) {

        final SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk before returning, so the caller waits for the write to finish.
        editor.commit();

    }

    public static void putBoolean(Context context, String key, boolean value) {

        final SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    public static boolean getBoolean(Context context, String key) {
        boolean value = false;

        if (context != null) {
            final SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            value = prefs.getBoolean(key, false);
        }

        return value;
    }



}
