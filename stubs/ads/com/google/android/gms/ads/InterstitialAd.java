// Stand-in for the ad service's InterstitialAd (play-services-ads is not served): it never loads,
// so a() (is loaded) is always false and the app takes its no-ad branches.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Loads nothing, unlike the library.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean a() {
        return false;
    }

    public void show() {
    }
}
