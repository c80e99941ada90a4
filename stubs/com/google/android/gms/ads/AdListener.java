// Stand-in for the ad service's listener (not rebuilt): no ad is ever served, so only
// onAdClosed() is ever called, by InterstitialAd.show().
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void onAdClosed() {
    }
}
