/* Stand-in for Unity Ads (an ad service, not rebuilt): ready once initialized while the device has a
 * network, as the real one can only load its videos then; show() plays nothing. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UnityAds {
    private static Context context;

    /**
     * Ignores gameId and listener; the real one notifies the listener.
     */
    public static void initialize(Activity activity, String gameId, Object listener) {
        context = activity.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static boolean isReady() {
        if (context == null) return false;
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void show(Activity activity) {
    }
}
