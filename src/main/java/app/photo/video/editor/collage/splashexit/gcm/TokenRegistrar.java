/*
 * Posts a device token and the configured app id as form parameters to the app service with
 * Volley, and reports through a callback whether the server accepted it. The context passed to
 * sendToken is cast to OnTokenRegisteredListener on every outcome, so it must implement that
 * interface. A successful reply also records a "token" flag of true in AppConfig's preferences,
 * which other code can read to learn that registration already succeeded.
 */
package app.photo.video.editor.collage.splashexit.gcm;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.photo.video.editor.collage.splashexit.prefs.AppConfig;

public class TokenRegistrar {
    /**
     * Assigned from the caller's context just before each callback; it carries nothing between
     * calls.
     */
    OnTokenRegisteredListener listener;

    /**
     * Every path ends in an onTokenResult call. The result is true only when the reply parses as
     * JSON whose "status" field is true, and false for a network error, a false status, a missing
     * field or unparsable text.
     */
    public void sendToken(final Context context, final String token) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // The endpoint is AppConfig.serviceUrl with GS/photo_art_studio appended, so
            // serviceUrl must end with a slash.
            String serverUrl = AppConfig.serviceUrl + "GS/photo_art_studio";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, serverUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("token", "  " + response);
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject != null) {
                                // getBoolean throws when "status" is absent or cannot be read as a
                                // boolean, which lands in the catch below and reports false.
                                if (jsonObject.getBoolean("status")) {
                                    AppConfig.putBoolean(context, "token", true);
                                    listener = (OnTokenRegisteredListener) context;
                                    listener.onTokenResult(true);
                                } else {
                                    listener = (OnTokenRegisteredListener) context;
                                    listener.onTokenResult(false);
                                }
                            } else {
                                listener = (OnTokenRegisteredListener) context;
                                listener.onTokenResult(false);
                            }
                        } else {
                            listener = (OnTokenRegisteredListener) context;
                            listener.onTokenResult(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener = (OnTokenRegisteredListener) context;
                        listener.onTokenResult(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener = (OnTokenRegisteredListener) context;
                    listener.onTokenResult(false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("app_id", AppConfig.appId);
                    params.put("device_token", token);
                    return params;
                }
            };
            // The queue serves this one request, so its threads stop once it is done.
            requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
                @Override
                public void onRequestFinished(Request<String> request) {
                    requestQueue.stop();
                }
            });
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            listener = (OnTokenRegisteredListener) context;
            listener.onTokenResult(false);
        }
    }

    public interface OnTokenRegisteredListener {
        void onTokenResult(boolean success);
    }
}
