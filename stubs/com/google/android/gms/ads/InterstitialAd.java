// Stand-in for Google's Mobile Ads SDK, which Maven Central does not serve: a loaded ad is used up
// by show(), which closes it at once as a person would; each call is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.d("Ads", "interstitial loaded " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.d("Ads", "interstitial shown " + adUnitId);
        listener.onAdClosed();
    }
}
