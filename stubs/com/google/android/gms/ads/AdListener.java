// Stand-in for Google Mobile Ads' AdListener (ad service not rebuilt): the callbacks the game's AdMob slots override.
package com.google.android.gms.ads;

public class AdListener {
    // loaded
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    // opened
    public void b() {
    }

    // closed
    public void c() {
    }

    // left the application
    public void d() {
    }

    // clicked
    public void e() {
    }
}
