/*
 * Shows the finished collage from CollageEditingActivity's static savedBitmap, lets the user share
 * it to a fixed app or through a chooser, and offers a one-time rating prompt. onCreate creates
 * the interstitial and starts loading it, sets colours and the title, and posts the rate dialog
 * 500 ms later unless the "isRate" preference is set. It also wires the share icons to onClick,
 * which builds one ACTION_SEND intent. The image Uri comes from savedImagePath through
 * FileProvider on API 23+, or from a MediaStore insert below that. Back, the home icon and the
 * toolbar up button all go through showAdThenFinish, which ends the activity with RESULT_OK either
 * at once or from the ad listener's a() callback.
 */
package app.photo.video.editor.collage.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.video.editor.collage.porterImage.ImageEffects;
import app.photo.video.editor.collage.splashexit.prefs.AppConfig;
import app.photo.video.editor.treecollage.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {

    private int whiteColor;
    private int primaryColor;
    /**
     * Only readIntentExtras writes it: a non-empty value is kept, otherwise the savephoto string
     * resource is used.
     */
    private String titleText;

    /**
     * Created and first loaded in onCreate; the listener's a() callback requests a new ad before
     * the activity finishes.
     */
    private InterstitialAd interstitialAd;

    /**
     * Resolves the primary and white colours from resources and settles the title; the intent
     * argument is not read.
     */
    @SuppressLint("PrivateResource")
    private void readIntentExtras(Intent intent) {
        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        whiteColor = ContextCompat.getColor(this, R.color.white);
        titleText = !TextUtils.isEmpty(titleText) ? titleText : getResources().getString(R.string.savephoto);
    }

    /**
     * Close, rate-now and never set AppConfig.adEnabled. Rate-now and never also store
     * "isRate"=true, which stops onCreate from posting the dialog again, while later only
     * dismisses, so the prompt returns on the next visit. The stars only repaint: tapping star N
     * fills stars 1 to N and blanks the rest, so star 3 gives three filled and two blank. The
     * chosen count is not stored anywhere.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Back presses and outside taps cannot dismiss it, so the dialog closes only through its
        // own controls.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Sized to the display's full pixel width and height, taken from the metrics read above.
        dialog.getWindow().setLayout(displaymetrics.widthPixels, displaymetrics.heightPixels);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.layout_rate);

        ImageView iv_rate_cancel = (ImageView) dialog.findViewById(R.id.icRateClose);
        iv_rate_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.adEnabled = true;
                dialog.dismiss();
            }
        });
        ImageView iv_rate_now = (ImageView) dialog.findViewById(R.id.ivRate);
        iv_rate_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is opened before the flag is saved; if no app handles it, a toast
                // shows and "isRate" is still stored.
                openMarketPage();
                AppConfig.adEnabled = true;
                AppConfig.putBoolean(SaveActivity.this, "isRate", true);
                dialog.dismiss();
            }
        });
        TextView txt_rate_later = (TextView) dialog.findViewById(R.id.txtLater);
        txt_rate_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView txt_rate_never = (TextView) dialog.findViewById(R.id.txtNever);
        txt_rate_never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.adEnabled = true;
                AppConfig.putBoolean(SaveActivity.this, "isRate", true);
                dialog.dismiss();
            }
        });
        final ImageView star1 = (ImageView) dialog.findViewById(R.id.ivStar1);
        final ImageView star2 = (ImageView) dialog.findViewById(R.id.ivStar2);
        final ImageView star3 = (ImageView) dialog.findViewById(R.id.ivStar3);
        final ImageView star4 = (ImageView) dialog.findViewById(R.id.ivStar4);
        final ImageView star5 = (ImageView) dialog.findViewById(R.id.ivStar5);
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.ic_star_fill);
                star2.setImageResource(R.drawable.ic_star_blank);
                star3.setImageResource(R.drawable.ic_star_blank);
                star4.setImageResource(R.drawable.ic_star_blank);
                star5.setImageResource(R.drawable.ic_star_blank);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.ic_star_fill);
                star2.setImageResource(R.drawable.ic_star_fill);
                star3.setImageResource(R.drawable.ic_star_blank);
                star4.setImageResource(R.drawable.ic_star_blank);
                star5.setImageResource(R.drawable.ic_star_blank);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.ic_star_fill);
                star2.setImageResource(R.drawable.ic_star_fill);
                star3.setImageResource(R.drawable.ic_star_fill);
                star4.setImageResource(R.drawable.ic_star_blank);
                star5.setImageResource(R.drawable.ic_star_blank);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.ic_star_fill);
                star2.setImageResource(R.drawable.ic_star_fill);
                star3.setImageResource(R.drawable.ic_star_fill);
                star4.setImageResource(R.drawable.ic_star_fill);
                star5.setImageResource(R.drawable.ic_star_blank);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setImageResource(R.drawable.ic_star_fill);
                star2.setImageResource(R.drawable.ic_star_fill);
                star3.setImageResource(R.drawable.ic_star_fill);
                star4.setImageResource(R.drawable.ic_star_fill);
                star5.setImageResource(R.drawable.ic_star_fill);
            }
        });
        dialog.show();
    }

    /**
     * Only a() acts: it requests a fresh ad, sets RESULT_OK and finishes. So when showAdThenFinish
     * shows an ad, the activity ends from here rather than at once. b() and c() do nothing.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void b() {
            }

            @Override
            public void a() {
                SaveActivity.this.loadAd();
                SaveActivity.this.setResult(RESULT_OK);
                SaveActivity.this.finish();
            }

            @Override
            public void c() {
            }
        });
        return interstitialAd;
    }

    /**
     * Needs interstitialAd to be set already; onCreate calls it after createInterstitialAd, and
     * the listener calls it again.
     */
    private void loadAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Finishing is deferred to the ad listener when an ad is ready; otherwise the activity
     * finishes at once with RESULT_OK, so the caller sees success either way.
     */
    private void showAdThenFinish() {
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.show();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Cached share Uri. Below API 23 it is created once and reused, so repeated shares do not
     * insert the bitmap into MediaStore again. On API 23+ it is rebuilt on every click.
     */
    Uri shareUri;
    /**
     * Used below API 23 only. The JPEG written to the byte stream is never read; MediaStore
     * encodes the bitmap itself. A failed insert returns null.
     */
    public Uri saveBitmapToUri( Bitmap bmpImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmpImage, "Title", null);
        return path != null ? Uri.parse(path) : null;
    }
    public void openMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Back goes through the interstitial instead of the default finish, so the caller receives
     * RESULT_OK on every exit path through here.
     */
    @Override
    public void onBackPressed() {
        showAdThenFinish();
    }

    /**
     * The intent and the image Uri are prepared before the switch, so both are resolved on every
     * click, whichever icon was tapped.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        // EXTRA_TEXT carries the app name and a Play Store link built from this package name.
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // API 23+ shares the saved file through the FileProvider, older versions insert the bitmap into MediaStore once
        if (Build.VERSION.SDK_INT >= 23) {
            // getUriForFile needs this authority to match a FileProvider configured for the app
            // that covers the saved file's path; otherwise it throws IllegalArgumentException.
            shareUri = FileProvider.getUriForFile(SaveActivity.this, "app.photo.video.editor.treecollage.provider",
                    new File(CollageEditingActivity.savedImagePath));
        } else if (shareUri == null) {
            shareUri = saveBitmapToUri(CollageEditingActivity.savedBitmap);
        }
        // Below API 23 this can be null when the MediaStore insert failed; the intent is still
        // sent.
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        switch (view.getId()) {
            case R.id.ivHome:
                onBackPressed();
                break;
            case R.id.ivshare1:
                // setPackage pins the target app; if that app is absent, startActivity throws
                // ActivityNotFoundException and the catch shows a toast.
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ivshare2:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivshare3:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.ivsharemore:
                startActivity(Intent.createChooser(intent,"Share Image using"));
                break;
        }
    }

    /**
     * Order matters: the layout is set before any view lookup, and the ad is created before loadAd
     * dereferences it.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_save);

        // Loading starts as early as possible so the ad has time to arrive before the user leaves.
        interstitialAd = createInterstitialAd();
        loadAd();

        readIntentExtras(getIntent());
        // The rate dialog is posted 500 ms later so the layout is shown first, and is skipped if
        // the activity finishes or is destroyed earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // "isRate" is read when the runnable fires, so an earlier choice of rate or never
                // keeps the dialog hidden.
                if (!isFinishing() && !isDestroyed() && !AppConfig.getBoolean(SaveActivity.this, "isRate")) {
                    showRateDialog();
                }
            }
        }, 500);

        ImageEffects.setup(this);
        ImageEffects.setup(this, 10.0F);

        ((ImageView) findViewById(R.id.ivsharephoto)).setImageBitmap(CollageEditingActivity.savedBitmap);

        TextView tvshare = ((TextView) findViewById(R.id.tvshare));
        ((ImageView) findViewById(R.id.ivHome)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        // Each share icon uses this activity as listener, so onClick picks the target app by view
        // id.
        ImageView ivShare1 = (ImageView) findViewById(R.id.ivshare1);
        TextView tvshare1 = (TextView) findViewById(R.id.tvshare1);
        ivShare1.setOnClickListener(this);

        ImageView ivShare2 = (ImageView) findViewById(R.id.ivshare2);
        TextView tvshare2 = (TextView) findViewById(R.id.tvshare2);
        ivShare2.setOnClickListener(this);

        ImageView ivShare3 = (ImageView) findViewById(R.id.ivshare3);
        TextView tvshare3 = (TextView) findViewById(R.id.tvshare3);
        ivShare3.setOnClickListener(this);

        ImageView ivshareMore = (ImageView) findViewById(R.id.ivsharemore);
        TextView tvsharemore = (TextView) findViewById(R.id.tvsharemore);
        ivshareMore.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up button takes the same ad-then-finish route as back; the event is still
        // passed to super, whose result is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
