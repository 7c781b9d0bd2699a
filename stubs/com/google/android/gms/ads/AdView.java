// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which no registry
// serves. It shows no ad: a load reports to the listener on the main thread, failing when the ad
// unit id is empty as the real SDK does, and succeeding otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId = "";
    private AdSize adSize;
    private AdListener adListener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) adListener.onAdFailedToLoad(new LoadAdError("Invalid request: the ad unit id is empty."));
            else adListener.onAdLoaded();
        });
    }
}
