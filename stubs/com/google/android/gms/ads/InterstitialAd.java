// Stand-in for the ad service's interstitial (not rebuilt): no ad is ever loaded, and show()
// closes at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false; the real class returns true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        adListener.onAdClosed();
    }
}
