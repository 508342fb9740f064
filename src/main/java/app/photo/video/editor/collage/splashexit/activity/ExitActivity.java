/*
 * Shows the exit apps that SplashActivity stored in AppConfig.exitApps, with Yes and No buttons.
 * No finishes this screen. Yes opens the house interstitial when it is ready, and otherwise calls
 * handleBroadcast, which closes the app's task. The receiver registered through SplashActivity
 * listens for this class's name, the same action that showAd gives the interstitial.
 */
package app.photo.video.editor.collage.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import app.photo.video.editor.collage.splashexit.prefs.AppConfig;
import app.photo.video.editor.collage.splashexit.pubads.PublisherInterstitial;
import app.photo.video.editor.collage.splashexit.receiver.CloseReceiver;
import app.photo.video.editor.treecollage.R;

/**
 * Asks whether to exit, under the app service's exit apps; Yes closes the app (after the house
 * interstitial when one is ready), No goes back.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    PublisherInterstitial interstitial;

    private CloseReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        AppGridAdapter.show((GridView) findViewById(R.id.gvApps), AppConfig.exitApps);
        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so the two stay paired over the
        // activity's life.
        closeReceiver = SplashActivity.registerCloseReceiver(this);
        interstitial = new PublisherInterstitial(this);
        interstitial.setAdListener(new PublisherInterstitial.AdListener());
        interstitial.showAd();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnNo) {
            finish();
        } else if (interstitial.isAdReady()) {
            // The interstitial opens under this class's name, the action the close receiver above
            // listens for.
            SplashActivity.showAd(this);
        } else {
            handleBroadcast();
        }
    }

    public void handleBroadcast() {
        // finishAffinity finishes this activity and the ones below it in the task that share its
        // affinity.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
