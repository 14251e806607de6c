// Stand-in for the OPPO/HeyTap mobile ads SDK: how a splash ad is fetched and what shows below it.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public class SplashAdParams {
    public final long fetchTimeout;
    public final View bottomArea;

    public SplashAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
        bottomArea = builder.bottomArea;
    }

    public static class Builder {
        public long fetchTimeout;
        public View bottomArea;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setBottomArea(View bottomArea) {
            this.bottomArea = bottomArea;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
