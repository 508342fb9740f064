/*
 * Fetches a list of promoted apps for the splash or exit screen from the app service and turns it
 * into AppInfo objects for a listener. loadApps builds the URL, caches the raw reply in
 * preferences, copies the privacy and ac links from a successful reply into AppConfig, and hands
 * parseApps' result to the context, which must implement OnAppsLoadedListener. The exit flag
 * selects the cache key and is passed back unchanged, so one listener can tell the two lists
 * apart.
 */
package app.photo.video.editor.collage.splashexit.loader;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.photo.video.editor.collage.splashexit.model.AppInfo;
import app.photo.video.editor.collage.splashexit.prefs.AppConfig;

public class AppListLoader {
    OnAppsLoadedListener listener;

    /**
     * Reads application_name, application_link and icon_link from each entry. Any missing field or
     * non-object entry makes the whole result null rather than a partial list, and an empty array
     * gives an empty list.
     */
    public ArrayList<AppInfo> parseApps(JSONArray jsonArray) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppInfo info = new AppInfo();
                info.setName(jsonArray.getJSONObject(i).getString("application_name"));
                info.setLink(jsonArray.getJSONObject(i).getString("application_link"));
                info.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                apps.add(info);
            }
        } catch (Exception e) {
            return null;
        }
        return apps;
    }

    /**
     * linkPath is appended to serviceUrl, followed by a slash and appId; for example,
     * splashLinkPath gives serviceUrl + "app_link/photo_art_studio_splash/" + appId. The listener
     * gets null apps on any failure: a network error, a false status, a missing field or a parse
     * failure.
     */
    public void loadApps(final Context context, String linkPath, final boolean exit) {
        try {

            RequestQueue requestQueue = Volley.newRequestQueue(context);

            String url = AppConfig.serviceUrl + linkPath + "/" + AppConfig.appId;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        Log.e("reponse1", response.toString());

                        if (response != null) {
                            if (exit) {
                                // The reply is cached before its status is checked, so a reply
                                // with a false status still replaces the stored JSON.
                                AppConfig.putString(context, "exit_json", response.toString());
                            } else {
                                AppConfig.putString(context, "splash_json", response.toString());
                            }
                            if (response.getBoolean("status")) {
                                // These are static, so the last successful reply, splash or exit,
                                // decides the links every screen sees. If either field is missing,
                                // the exception path reports null apps instead.
                                AppConfig.privacyLink = response.getString("privacy_link");
                                AppConfig.acLink = response.getString("ac_link");
                                JSONArray jsonArray = response.getJSONArray("data");
                                if (jsonArray != null) {
                                    listener = (OnAppsLoadedListener) context;
                                    listener.onAppsLoaded(parseApps(jsonArray), exit);
                                } else {
                                    listener = (OnAppsLoadedListener) context;
                                    listener.onAppsLoaded(null, exit);
                                }
                            } else {
                                listener = (OnAppsLoadedListener) context;
                                listener.onAppsLoaded(null, exit);
                            }
                        } else {
                            listener = (OnAppsLoadedListener) context;
                            listener.onAppsLoaded(null, exit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (OnAppsLoadedListener) context;
                        listener.onAppsLoaded(null, exit);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener = (OnAppsLoadedListener) context;
                    listener.onAppsLoaded(null, exit);
                }
            });

            // The queue serves this one request, so its threads stop once it is done.
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<JSONObject>() {
                @Override
                public void onRequestFinished(Request<JSONObject> request) {
                    requestQueue.stop();
                }
            });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (OnAppsLoadedListener) context;
            listener.onAppsLoaded(null, exit);
        }
    }

    public interface OnAppsLoadedListener {
        void onAppsLoaded(ArrayList<AppInfo> apps, boolean exit);
    }
}
