// Stand-in for Google Mobile Ads' load error (com.google.android.gms.ads.LoadAdError), which no
// registry serves.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
