/*
 * Shared helpers that drive the app the way a user and Android would. startAdServer serves the
 * house ad from a local AdServer, and launch follows the manifest's launcher through
 * SplashActivity into a set-up MainActivity. idle, waitFor, touch and tap run the main looper
 * after each step, so posted work is done before the caller asserts. Tests that need the ad loaded
 * start the server before launching.
 */
package com.elraria.fingergunshootingsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.solritia.adserver.AdServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Launches the app as its users do and plays the user's and the host's part. */
final class App {
    static final String HOUSE_AD = "{\"url\":\"https://play.google.com/store/apps/details?id=com.solritia.game\","
            + "\"caption\":\"Try our new game\",\"image\":\"https://www.adserver.example/images/game.png\"}";

    static AdServer startAdServer() throws Exception {
        // Integer.getInteger reads the https.proxyPort system property and gives null when it is
        // unset.
        AdServer server = new AdServer(Integer.getInteger("https.proxyPort"));
        // The ad is stored under the text of the solritiaADS string resource.
        server.put(RuntimeEnvironment.getApplication().getString(R.string.solritiaADS), HOUSE_AD);
        return server;
    }

    /** The manifest's launcher, SplashActivity, until it hands on to MainActivity. */
    static ActivityController<MainActivity> launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elraria.fingergunshootingsimulator");
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs the splash's queued work; only then has it started MainActivity and begun
        // finishing.
        idle();
        assertTrue(splash.isFinishing());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is built from the very intent the splash sent, so any extras in it arrive.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and its clock until the condition holds, at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The real sleep lets background threads work while the looper's clock moves by the
            // same 50 ms; 200 rounds of 50 ms make the ten seconds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a condition that never held fails here.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        idle();
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }
}
