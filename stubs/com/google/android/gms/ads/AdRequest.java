// Stand-in for Google Mobile Ads' AdRequest: the ad service can't be had here. A request carries
// no targeting; it only marks a load attempt.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
