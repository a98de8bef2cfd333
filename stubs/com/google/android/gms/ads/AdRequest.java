// Stand-in for Google Mobile Ads' AdRequest (ad service not rebuilt): the builder calls the game makes; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        // test mode
        public Builder b(boolean test) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        // content address
        public Builder c(String contentUrl) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
