/*
 * Shows a full-screen splash screen while an interstitial ad loads, then opens MainActivity. Two
 * paths race to leave the splash: the ad finishing its load, or a five-second timer. Both paths
 * share the Started flag, so only the first one acts. If the ad wins, it is shown and MainActivity
 * opens only after the user closes it.
 */
package com.elraria.fingergunshootingsimulator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    /**
     * Starts false and is set true by whichever path wins the race, so the other path does
     * nothing.
     */
    boolean Started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests a full-screen window for the splash before the activity is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Builds an ad request that marks a fixed set of devices as test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("785A6CA12CDE9989AFA355BDC7445FC1")
                .addTestDevice("F3544E5D304F35BE4593053D0D831B30")
                .addTestDevice("8C442236EE3BAC50B7828975069A90B0")
                .addTestDevice("6BD21AA41A0A49C8FE2797D7259749BE")
                .addTestDevice("98952C649F4AA6888023638C20C48A91")
                .addTestDevice("ABE51A241F9ACF9EE5F8D6F7DE695725")
                .addTestDevice("6F4E4C8FC793B953671D6B0D72282DAA")
                .addTestDevice("177F4FED2B88D5D2DD36CFD879F40B03")
                .addTestDevice("EFFD65729E1B91A5F4488B83E2EBD776")
                .addTestDevice("3FE531B12A176E0CEAB835D285A60E09")
                .addTestDevice("764C0C2721EDF67EF94C897591F339DF")
                .addTestDevice("E68A7C697CA56A39AEB3DDCFA65A7C37")
                .build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        mInterstitialAd.loadAd(adRequest);

        // Show the ad only if the main screen has not been started yet
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // If the timer has already opened MainActivity, an ad that loads late is never
                // shown.
                if(!Started) {
                    Started = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {

                // The main screen opens only when the shown ad is dismissed, and finish removes
                // the splash so Back does not return to it.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));

                finish();

            }
        });

        // Handler to check is app start or is loading
        Handler DelayedStart = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Skips the launch if the ad path has already taken over or the splash is already
                // closing.
                if(!Started && !isFinishing()) {
                    Started = true;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));

                    finish();
                }
            }
        };
        // The fallback fires after 5000 ms, e.g. when the ad fails or is slow to load.
        DelayedStart.postDelayed(r,5000);
    }

}
