/* Stand-in for Google Mobile Ads (an ad service, not rebuilt): the listener an ad tells. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
