// Stand-in for the Google Mobile Ads interstitial (the ad service is not rebuilt): it never loads,
// so isLoaded is always false and every caller goes straight to its action.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * The listener is only stored, never called; the library calls onAdClosed when a shown ad is
     * dismissed.
     */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
