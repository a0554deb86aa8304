// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.InterstitialAd: it never has an ad; loadAd loads nothing and no callback is ever made.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
