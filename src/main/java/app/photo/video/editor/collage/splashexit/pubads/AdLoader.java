/*
 * Fetches the house-ad list from the app service and turns it into AdItem objects for a listener,
 * following the same request, cache and callback path as the app-list loader. loadAds caches the
 * raw reply under "ads_json" and, on a true status, passes parseAds' result to the context, which
 * must implement OnAdsLoadedListener. Unlike the app-list loader, it leaves the privacy links in
 * AppConfig alone and carries no splash or exit flag.
 */
package app.photo.video.editor.collage.splashexit.pubads;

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

import app.photo.video.editor.collage.splashexit.prefs.AppConfig;

public class AdLoader {
    /**
     * Assigned from the context just before each callback; nothing reads it between calls.
     */
    OnAdsLoadedListener listener;

    /**
     * Each entry needs all seven fields, and the three image names are joined onto
     * AppConfig.imageUrl, so an interstitial value of ad1.png becomes imageUrl + "ad1.png". One
     * missing field or non-object entry makes the whole result null, and an empty array gives an
     * empty list.
     */
    public ArrayList<AdItem> parseAds(JSONArray jsonArray) {
        ArrayList<AdItem> ads = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AdItem item = new AdItem();
                item.setName(jsonArray.getJSONObject(i).getString("application_name"));
                item.setLink(jsonArray.getJSONObject(i).getString("application_link"));
                item.setIconLink(jsonArray.getJSONObject(i).getString("icon_link"));
                item.setInterstitialUrl(AppConfig.imageUrl + jsonArray.getJSONObject(i).getString("interstitial"));
                item.setNativeUrl(AppConfig.imageUrl + jsonArray.getJSONObject(i).getString("native"));
                item.setBannerUrl(AppConfig.imageUrl + jsonArray.getJSONObject(i).getString("banner"));
                item.setDesc(jsonArray.getJSONObject(i).getString("desc"));
                ads.add(item);
            }
        } catch (Exception e) {
            return null;
        }
        return ads;
    }

    /**
     * The listener receives null on a network error, a false status, a missing data array or a
     * parse failure, so a null list is the single failure signal.
     */
    public void loadAds(final Context context, String linkPath) {
        try {

            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // For example, passing pubadsLinkPath gives serviceUrl +
            // "app_link/photo_art_studio_pubads/" + appId.
            String url = AppConfig.serviceUrl + linkPath + "/" + AppConfig.appId;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        Log.e("reponseads", response.toString());

                        if (response != null) {
                            // Cached before the status check, so a reply with a false status still
                            // overwrites the stored JSON.
                            AppConfig.putString(context, "ads_json", response.toString());
                            // getBoolean throws when status is missing, which reaches the catch
                            // and reports null.
                            if (response.getBoolean("status")) {
                                JSONArray jsonArray = response.getJSONArray("data");
                                if (jsonArray != null) {
                                    listener = (OnAdsLoadedListener) context;
                                    listener.onAdsLoaded(parseAds(jsonArray));
                                } else {
                                    listener = (OnAdsLoadedListener) context;
                                    listener.onAdsLoaded(null);
                                }
                            } else {
                                listener = (OnAdsLoadedListener) context;
                                listener.onAdsLoaded(null);
                            }
                        } else {
                            listener = (OnAdsLoadedListener) context;
                            listener.onAdsLoaded(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (OnAdsLoadedListener) context;
                        listener.onAdsLoaded(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener = (OnAdsLoadedListener) context;
                    listener.onAdsLoaded(null);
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
            listener = (OnAdsLoadedListener) context;
            listener.onAdsLoaded(null);
        }
    }

    public interface OnAdsLoadedListener {
        void onAdsLoaded(ArrayList<AdItem> ads);
    }
}
