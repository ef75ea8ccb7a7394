// Stand-in for the Google Mobile Ads interstitial (not the real ads service): loaded once a request
// has been loaded; show shows nothing, counts the showing and uses the loaded ad up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;
    private int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded)
            shown++;
        loaded = false;
    }

    public int getShownCount() {
        return shown;
    }
}
