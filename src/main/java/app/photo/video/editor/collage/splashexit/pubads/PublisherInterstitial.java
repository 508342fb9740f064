/*
 * Serves a full-screen house ad in two roles that share static fields. Code creates an instance
 * with a context, sets an AdListener and calls showAd. showAd picks a random AdItem, loads its
 * interstitial image with Glide into the static bitmap and stores its link, and onAdLoaded fires
 * once both are present. When the system starts this class as an activity, onCreate displays that
 * bitmap and opens the link on tap; on destruction it clears the shared state and broadcasts its
 * launch action so the opener can continue.
 */
package app.photo.video.editor.collage.splashexit.pubads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;

import app.photo.video.editor.treecollage.R;

public class PublisherInterstitial extends AppCompatActivity {

    /**
     * Filled by outside code; showAd shuffles this list in place, so its order changes on every
     * call.
     */
    public static ArrayList<AdItem> ads = new ArrayList<>();

    private static CountDownTimer timer;

    private static PublisherInterstitial instance;

    /**
     * Static, so the activity instance started to show the ad sees the image and link loaded by
     * the separate instance that called showAd.
     */
    private static Bitmap adBitmap;

    private static String adLink = "";

    private static boolean showing = false;

    /**
     * Set once both the bitmap and the link are present, and cleared by reset. It also keeps
     * onAdLoaded from firing twice for one load.
     */
    private static boolean adReady = false;

    private ImageView bannerView, closeButton;

    private boolean waiting;

    private boolean closing = false;

    private Context context;

    private AdListener adListener;

    public PublisherInterstitial() {
    }

    public PublisherInterstitial(Context context) {
        this.context = context;
        instance = this;
        reset();
    }

    /**
     * Readiness is checked both here and in the Glide callback, so whichever of the link and the
     * bitmap arrives last triggers onAdLoaded.
     */
    private void loadAd(final AdItem ad) {
        try {
            loadImage(ad.getInterstitialUrl());
            adLink = ad.getLink();
            notifyIfReady();
        } catch (Exception e) {
            onAdFailed("" + e.getMessage());
        }
    }

    private void loadImage(String url) {
        // With a null context, as after the no-argument constructor, no image loads and neither
        // listener callback fires.
        if (context != null) {
            Glide.with(context).load(url).asBitmap().into(new
                    SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            adBitmap = resource;
                            notifyIfReady();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            onAdFailed("Can't load ad try again");
                        }
                    });
        }
    }

    private void onAdFailed(String message)

    {
        reset();
        if (adListener != null) {
            adListener.onAdLoadFailed(message);
        }
    }

    // Reports the ad as loaded once both its link and its image are available.
    private void notifyIfReady() {
        if (!adReady) {
            // An empty link or a missing bitmap leaves adReady false, so a later call can still
            // report the ad.
            if (!adLink.equalsIgnoreCase("") && adBitmap != null) {
                adReady = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else {
                adReady = false;
            }
        }
    }


    /**
     * Static, so it clears the state shared by every instance, including the one currently showing
     * the ad.
     */
    private static void reset() {
        adLink = "";
        adBitmap = null;
        showing = false;
        adReady = false;
    }

    public Boolean isNetworkAvailable(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if ((activeNetwork != null) && (activeNetwork.isConnected())) {
            return true;
        }
        return false;
    }

    /**
     * setAdListener must be called first. With no network, no listener or showing set, this only
     * logs and clears adReady, with no callback. A null or empty list reports onAdLoadFailed with
     * "No Ads Found".
     */
    public void showAd() {
        if (isNetworkAvailable(context)) {
            if (adListener != null) {
                if (!showing) {
                    if (ads != null && ads.size() > 0) {
                        // Shuffling and taking the first entry picks a random ad; with three ads,
                        // each has about a one in three chance.
                        Collections.shuffle(ads);
                        try {
                            if (ads.get(0) != null) {
                                loadAd(ads.get(0));
                            } else {
                                onAdFailed("No Ads Found");
                            }
                        } catch (Exception e) {
                            onAdFailed("" + e.getMessage());
                        }
                    } else if (ads == null) {
                        onAdFailed("No Ads Found");
                    } else if (ads.size() <= 0) {
                        onAdFailed("No Ads Found");
                    }
                } else {
                    adReady = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                adReady = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
        } else {
            adReady = false;
            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }


    @Override
    public void onBackPressed() {
        reset();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.publisher_interstitial1);
        bannerView = (ImageView) findViewById(R.id.ivAdsBanner);
        closeButton = (ImageView) findViewById(R.id.ivAdsClose);
        // adBitmap was filled by the instance that ran showAd; if it is null, the banner shows
        // nothing.
        bannerView.setImageBitmap(adBitmap);
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (waiting)
                    waiting = false;
            }
        };
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
                finish();
            }
        });
        findViewById(R.id.ivAdsBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ActivityNotFoundException means no installed app handles the link, and the
                    // toast reports it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adLink)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(PublisherInterstitial.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs after the close button, a back press or any other finish, so every way out clears
        // the shared state and notifies the listener.
        super.onDestroy();
        reset();
        if (adListener != null) {
            adListener.onAdClosed();
        }
        // The screen that opened the ad receives its close under the action it gave.
        sendBroadcast(new Intent(getIntent().getAction()).setPackage(getPackageName()));
    }

    /**
     * Subclasses override only the callbacks they need. The default onAdClosed clears the shared
     * state, so an override that skips super leaves that state in place.
     */
    public static class AdListener {
        public void onAdLoaded() {

        }

        public void onAdLoadFailed(String message) {

        }

        public void onAdClosed() {
            reset();
        }
    }
}
