/*
 * The launcher loads three lists: the app grid, the exit apps and the house ads. Online, loaders
 * fetch them from AppConfig's links and call back onAppsLoaded and onAdsLoaded. Offline, the same
 * callbacks get the JSON stored under "splash_json", "exit_json" and "ads_json". Start opens
 * SelectCollageActivity once photo-reading permission is held, or the house interstitial first
 * when it is ready. The interstitial is opened with an action equal to the opening screen's class
 * name, and registerCloseReceiver listens for that same action. Back opens ExitActivity instead of
 * leaving.
 */
package app.photo.video.editor.collage.splashexit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.photo.video.editor.collage.activities.MyCreationActivity;
import app.photo.video.editor.collage.activities.SelectCollageActivity;
import app.photo.video.editor.collage.splashexit.gcm.RegistrationIntentService;
import app.photo.video.editor.collage.splashexit.loader.AppListLoader;
import app.photo.video.editor.collage.splashexit.model.AppInfo;
import app.photo.video.editor.collage.splashexit.prefs.AppConfig;
import app.photo.video.editor.collage.splashexit.pubads.AdItem;
import app.photo.video.editor.collage.splashexit.pubads.AdLoader;
import app.photo.video.editor.collage.splashexit.pubads.PublisherInterstitial;
import app.photo.video.editor.collage.splashexit.receiver.CloseReceiver;
import app.photo.video.editor.treecollage.R;

/**
 * The launcher: lists the maker's other apps from the app service and loads the exit list and the
 * house ads; Start opens the collage templates (through the house interstitial when one is ready),
 * My Creation the saved collages; back opens the exit screen.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener,
        AppListLoader.OnAppsLoadedListener, AdLoader.OnAdsLoadedListener {

    PublisherInterstitial interstitial;

    private CloseReceiver closeReceiver;

    private GridView gridApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        gridApps = (GridView) findViewById(R.id.gvApps);
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
        closeReceiver = registerCloseReceiver(this);
        // The registration service starts only while the "token" flag is false.
        if (!AppConfig.getBoolean(this, "token")) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
        if (AppConfig.isNetworkAvailable(this)) {
            new AppListLoader().loadApps(this, AppConfig.splashLinkPath, false);
            new AppListLoader().loadApps(this, AppConfig.exitLinkPath, true);
            new AdLoader().loadAds(this, AppConfig.pubadsLinkPath);
        } else {
            // The boolean tells onAppsLoaded which list this is: false for the splash grid and
            // true for the exit apps.
            onAppsLoaded(new AppListLoader().parseApps(storedData("splash_json")), false);
            onAppsLoaded(new AppListLoader().parseApps(storedData("exit_json")), true);
            onAdsLoaded(new AdLoader().parseAds(storedData("ads_json")));
        }
    }

    /**
     * Registers a CloseReceiver for the house ads the screen opens: they broadcast their close
     * under the action their screen gave them, its class name (see showAd).
     */
    static CloseReceiver registerCloseReceiver(Activity activity) {
        CloseReceiver receiver = new CloseReceiver(activity);
        // The filter's action is the activity's class name, so only broadcasts sent under that
        // name reach this receiver.
        IntentFilter filter = new IntentFilter(activity.getClass().getName());
        // From API 33 on, the not-exported flag is passed so that broadcasts from other apps are
        // not delivered; older versions register without it.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    static void showAd(Activity activity) {
        // The action matches the filter registerCloseReceiver set up for this same activity.
        activity.startActivity(new Intent(activity, PublisherInterstitial.class)
                .setAction(activity.getClass().getName()));
    }

    private JSONArray storedData(String key) {
        try {
            // The stored string is expected to be an object with a "data" array, and any parse
            // failure yields an empty array.
            return new JSONObject(AppConfig.getString(this, key)).getJSONArray("data");
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppInfo> apps, boolean exit) {
        // A null list becomes empty, so AppConfig and the grid never hold null.
        if (apps == null) {
            apps = new ArrayList<>();
        }
        if (exit) {
            // The exit list is only stored here; ExitActivity shows it.
            AppConfig.exitApps = apps;
        } else {
            AppConfig.splashApps = apps;
            AppGridAdapter.show(gridApps, apps);
        }
    }

    @Override
    public void onAdsLoaded(ArrayList<AdItem> ads) {
        PublisherInterstitial.ads = ads != null ? ads : new ArrayList<AdItem>();
        interstitial = new PublisherInterstitial(this);
        interstitial.setAdListener(new PublisherInterstitial.AdListener());
        interstitial.showAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                // interstitial stays null until onAdsLoaded has run, so Start falls through to the
                // permission check.
                if (interstitial != null && interstitial.isAdReady()) {
                    showAd(this);
                } else {
                    checkPermissionAndStart();
                }
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    public void checkPermissionAndStart() {
        // From API 33 on, reading images needs READ_MEDIA_IMAGES; before that,
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, SelectCollageActivity.class));
        } else {
            // The answer comes back in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // After a grant, the check runs again, and this time it passes and starts
            // SelectCollageActivity.
            checkPermissionAndStart();
        } else {
            Toast.makeText(this, "Allow reading photos to make a collage", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The splash stays open underneath, so No on the exit screen returns to it.
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
