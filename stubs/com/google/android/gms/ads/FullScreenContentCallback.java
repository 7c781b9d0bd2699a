// Stand-in for Google Mobile Ads' full-screen ad callback
// (com.google.android.gms.ads.FullScreenContentCallback), which no registry serves. Every method does
// nothing until overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdShowedFullScreenContent() {}
}
