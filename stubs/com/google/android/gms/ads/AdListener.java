// Stand-in for Google Mobile Ads' banner listener (com.google.android.gms.ads.AdListener), which no
// registry serves. Every method does nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    public void onAdLoaded() {}

    public void onAdClicked() {}

    public void onAdOpened() {}
}
