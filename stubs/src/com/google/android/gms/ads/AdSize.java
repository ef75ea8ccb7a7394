// Stand-in for the Google Mobile Ads sizes (not the real ads service).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
