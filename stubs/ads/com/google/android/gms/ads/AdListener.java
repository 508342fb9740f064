// Stand-in for the ad service's AdListener (play-services-ads is not served), under the names the app overrides.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
