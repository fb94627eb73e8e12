package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's interstitial, an ad service that can't be had here: it loads and shows nothing. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
