/*
 * Sends a device token to the app service through TokenRegistrar on the IntentService worker
 * thread, and acts as the registrar's listener so it can stop itself once a result comes back.
 */
package app.photo.video.editor.collage.splashexit.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class RegistrationIntentService extends IntentService implements TokenRegistrar.OnTokenRegisteredListener {

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    private void registerToken(String token) {
        TokenRegistrar registrar = new TokenRegistrar();
        registrar.sendToken(this, token);
    }

    @Override
    public void onTokenResult(boolean sent) {
        stopSelf();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // The value sent as the token is the app's package name.
            String token = getPackageName();
            registerToken(token);
            Log.e("rrb", "onHandleIntent: " + token);
        } catch (Exception e) {
            // False is stored under sentTokenToServer only when starting the send throws, and it
            // goes to the default preferences rather than AppConfig's file.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

}
