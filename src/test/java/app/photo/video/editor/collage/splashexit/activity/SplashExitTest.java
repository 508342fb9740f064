/*
 * Tests for the splash and exit screens against the local HTTP server that AppService.start()
 * runs. It answers list requests from appservice.json and records posted device tokens. setUp
 * empties the in-memory app and ad lists and marks the token as registered, so only
 * tokenIsRegisteredOnce exercises registration. Answers arrive asynchronously, so waitUntil polls
 * while advancing the main looper. startSplash waits until all three answers are stored in
 * AppConfig, and later checks read them through the grids or back offline from storage.
 */
package app.photo.video.editor.collage.splashexit.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.photo.video.editor.collage.activities.MyCreationActivity;
import app.photo.video.editor.collage.activities.SelectCollageActivity;
import app.photo.video.editor.collage.splashexit.AppService;
import app.photo.video.editor.collage.splashexit.gcm.RegistrationIntentService;
import app.photo.video.editor.collage.splashexit.model.AppInfo;
import app.photo.video.editor.collage.splashexit.prefs.AppConfig;
import app.photo.video.editor.collage.splashexit.pubads.PublisherInterstitial;
import app.photo.video.editor.treecollage.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppService service;

    @Before
    public void setUp() throws Exception {
        // start() reuses one server per JVM but resets AppConfig's URLs and app id on each call.
        // This undoes the "unknown" app id set by unknownAppIdLeavesListsEmpty.
        service = AppService.start();
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        PublisherInterstitial.ads = new ArrayList<>();
        // With the flag true, splashes in the other tests start no registration service.
        AppConfig.putBoolean(app, "token", true);
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds, each advancing main-looper time by 50 ms and sleeping 50 ms of real
        // time, about 5 s in all. The final assert fails if the condition never held.
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** Starts the splash and waits for the app service's three answers. */
    private SplashActivity startSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // All three stored answers must be present before the screen's lists and ad data are
        // checked.
        waitUntil(() -> !AppConfig.getString(app, "splash_json").isEmpty()
                && !AppConfig.getString(app, "exit_json").isEmpty() && !AppConfig.getString(app, "ads_json").isEmpty());
        return splash;
    }

    /**
     * Reads the tvAppName text from each laid-out grid child, in display order.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
        }
        return names;
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getName());
        }
        return names;
    }

    private void goOffline() {
        // A null active network makes the screens take their offline path, which reads stored JSON
        // instead of requesting it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void splashShowsServiceAppsStoresListsAndReadsThemBackOffline() throws Exception {
        SplashActivity splash = startSplash();
        GridView grid = (GridView) splash.findViewById(R.id.gvApps);
        // The grid fills asynchronously, so the test waits for all three splash apps to be bound.
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("Photo Frames", "Face Painter", "Sketch Studio"), names(grid));
        assertEquals(Arrays.asList("Love Frames", "Text on Photo"), names(AppConfig.exitApps));
        assertEquals(1, PublisherInterstitial.ads.size());

        // Tapping index 1 must open a VIEW intent whose data ends with that app's package name.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("com.example.facepainter"));
        splash.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Back on the splash opens ExitActivity as the next started activity.
        splash.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The lists are cleared and the device goes offline, so a second splash can only rebuild
        // them from the JSON stored by the first.
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
        goOffline();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Arrays.asList("Photo Frames", "Face Painter", "Sketch Studio"), names(AppConfig.splashApps));
        assertEquals(Arrays.asList("Love Frames", "Text on Photo"), names(AppConfig.exitApps));
    }

    @Test
    public void tokenIsRegisteredOnce() throws Exception {
        // An unregistered token while offline: the splash still starts RegistrationIntentService.
        AppConfig.putBoolean(app, "token", false);
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), intent.getComponent().getClassName());
        // The token is nulled so the following assertion proves a fresh post rather than a
        // leftover value.
        service.token = null;
        // Drives the service through create and one start command, which posts the token to the
        // server's GS path.
        Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().startCommand(0, 1);
        waitUntil(() -> AppConfig.getBoolean(app, "token"));
        // The posted device token is expected to equal the application's package name.
        assertEquals(app.getPackageName(), service.token);

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Once the flag is stored, a new splash starts no service.
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void startAsksForPhotosAndGoesOnOnlyWhenAllowed() {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btnStart).performClick();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The first permission requested is READ_MEDIA_IMAGES. Clearing the started activities
        // leaves only what the permission result starts.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);
        shadowOf(splash).clearNextStartedActivities();

        // Request code 1 with a denial must show a toast and start nothing.
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The permission is granted in the shadow app as well as in the result array before the
        // granted result is delivered.
        shadowOf(app).grantPermissions(asked);
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SelectCollageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startShowsHouseAdWhoseCloseGoesOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SplashActivity splash = startSplash();
        // Once the interstitial is ready, Start opens the PublisherInterstitial screen instead of
        // going straight on.
        waitUntil(() -> splash.interstitial.isAdReady());
        splash.findViewById(R.id.btnStart).performClick();
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(PublisherInterstitial.class.getName(), ad.getComponent().getClassName());

        // Closing the ad must then start SelectCollageActivity.
        closeAd(ad);
        assertEquals(SelectCollageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static void closeAd(Intent ad) {
        // Builds the ad screen from the started intent, clicks close, destroys it and idles the
        // looper so queued callbacks run.
        ActivityController<PublisherInterstitial> screen = Robolectric.buildActivity(PublisherInterstitial.class, ad).setup();
        screen.get().findViewById(R.id.ivAdsClose).performClick();
        screen.destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void exitListsExitAppsAndYesClosesAfterTheAd() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SplashActivity splash = startSplash();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = (GridView) exit.findViewById(R.id.gvApps);
        // Waits for both exit apps to be bound and for the exit screen's ad to be ready.
        waitUntil(() -> grid.getChildCount() == 2 && exit.interstitial.isAdReady());
        assertEquals(Arrays.asList("Love Frames", "Text on Photo"), names(grid));

        // Yes does not finish until the ad is closed, and the splash starts nothing in response.
        exit.findViewById(R.id.btnYes).performClick();
        assertFalse(exit.isFinishing());
        closeAd(shadowOf(exit).getNextStartedActivity());
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        ExitActivity exit2 = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // No finishes the exit screen at once.
        exit2.findViewById(R.id.btnNo).performClick();
        assertTrue(exit2.isFinishing());
    }

    @Test
    public void unknownAppIdLeavesListsEmpty() throws Exception {
        // The server answers status false when the app id in the request path differs from
        // appservice.json's app_id. All lists stay empty and the grid has no items.
        AppConfig.appId = "unknown";
        SplashActivity splash = startSplash();
        assertTrue(AppConfig.splashApps.isEmpty());
        assertTrue(AppConfig.exitApps.isEmpty());
        assertTrue(PublisherInterstitial.ads.isEmpty());
        assertEquals(0, ((GridView) splash.findViewById(R.id.gvApps)).getCount());
    }
}
