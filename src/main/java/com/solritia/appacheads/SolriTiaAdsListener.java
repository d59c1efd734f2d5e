/*
 * Callbacks for a loaded ad, a failed load and a closed ad dialog.
 */
package com.solritia.appacheads;

public interface SolriTiaAdsListener {
    void onAdLoaded();
    void onFailed();
    void onAdClosed();
}
