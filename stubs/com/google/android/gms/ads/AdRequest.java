// Stand-in for Google Mobile Ads' request (com.google.android.gms.ads.AdRequest), which no registry
// serves. A request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
