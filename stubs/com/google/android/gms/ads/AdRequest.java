// Stand-in for the mobile ads SDK's ad request and its builder (the SDK is not served here). With
// no ad server, a request carries nothing that is read: test devices are served no ads either.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
