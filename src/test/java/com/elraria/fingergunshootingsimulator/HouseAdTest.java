/*
 * Exercises the house-ad dialogs against a local AdServer. AdsDialog and AdsDialogOld load an ad,
 * report through a listener and show it with caption and image; on Open they start its page and
 * report the click to the server. The listener writes each callback into heard in order, so a test
 * checks whole sequences. The last two tests check how MainActivity's Back button shows the Google
 * interstitial and the house ad in turn, and goes straight on when nothing is loaded.
 */
package com.elraria.fingergunshootingsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritia.adserver.AdServer;
import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.AdsDialogOld;
import com.solritia.appacheads.SolriTiaAdsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
    /**
     * The key passed to LoadAd and clicks; loadedAd succeeds only if the server answers with an ad
     * for it.
     */
    private static final String KEY = "fingergunshootingsimulator";
    private AdServer adServer;
    private MainActivity main;
    /**
     * Callbacks in the order they came.
     */
    private final List<String> heard = new ArrayList<>();
    private final SolriTiaAdsListener listener = new SolriTiaAdsListener() {
        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onFailed() {
            heard.add("failed");
        }

        @Override
        public void onAdClosed() {
            heard.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        MainActivity.InterstitialCounter = 0;
        // Started before launch so that MainActivity's own house ad can load, which the Back tests
        // wait for.
        adServer = App.startAdServer();
        main = App.launch().get();
    }

    @After
    public void tearDown() {
        adServer.stop();
    }

    private AdsDialog loadedAd() throws Exception {
        AdsDialog ad = new AdsDialog();
        ad.setListener(listener);
        ad.LoadAd(KEY, main);
        // The ad loads off the main thread; waitFor polls isLoaded for up to ten seconds.
        App.waitFor(ad::isLoaded);
        return ad;
    }

    /** Opens the shown dialog's ad: it closes, the click reaches the server and the ad's page opens. */
    private void openShownAd() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Try our new game", ((TextView) dialog.findViewById(R.id.adCaption)).getText().toString());
        // A drawable being set means the image named by the ad was fetched.
        assertNotNull(((ImageView) dialog.findViewById(R.id.adImg)).getDrawable());
        dialog.findViewById(R.id.adOpen).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solritia.game", page.getDataString());
        // The click reaches the server in the background, so this waits for a count of exactly 1.
        App.waitFor(() -> adServer.clicks(KEY) == 1);
    }

    @Test
    public void loadAdFetchesTheAdAndItsImage() throws Exception {
        loadedAd();
        assertEquals(List.of("loaded"), heard);
    }

    @Test
    public void loadAdFailsOfflineOrOnAnErrorOrAnAnswerWithoutItsFields() throws Exception {
        AdsDialog ad = new AdsDialog();
        ad.setListener(listener);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Offline, failed comes at once, with no wait.
        ad.LoadAd(KEY, main);
        assertEquals(List.of("failed"), heard);

        shadowOf(network).setActiveNetworkInfo(online);
        // An answer without url fails, the toast carries the JSON error for the missing key, and
        // the ad is not loaded.
        adServer.put("broken", "{\"caption\":\"no url\"}");
        ad.LoadAd("broken", main);
        App.waitFor(() -> heard.size() == 2);
        assertEquals(List.of("failed", "failed"), heard);
        assertEquals("Error: No value for url", ShadowToast.getTextOfLatestToast());
        assertFalse(ad.isLoaded());

        // With the server stopped the request cannot connect, which is a third failure.
        adServer.stop();
        ad.LoadAd(KEY, main);
        App.waitFor(() -> heard.size() == 3);
        assertEquals("the server can't be reached", List.of("failed", "failed", "failed"), heard);
    }

    @Test
    public void theShownAdClosesOrOpensItsPage() throws Exception {
        AdsDialog ad = loadedAd();
        ad.show(main.getSupportFragmentManager(), "tag");
        App.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close gives closed and opens no page.
        dialog.findViewById(R.id.adClose).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("loaded", "closed"), heard);
        assertFalse(Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));

        // The same loaded ad can be shown again; Open also ends with closed.
        ad.show(main.getSupportFragmentManager(), "tag");
        App.idle();
        openShownAd();
        assertEquals(List.of("loaded", "closed", "closed"), heard);
    }

    @Test
    public void theOldDialogShowsThroughTheFrameworkFragmentManager() throws Exception {
        AdsDialogOld ad = new AdsDialogOld();
        ad.setListener(listener);
        ad.LoadAd(KEY, main);
        App.waitFor(ad::isLoaded);
        // This dialog goes through the framework FragmentManager instead of the support one.
        ad.show(main.getFragmentManager(), "old");
        App.idle();
        openShownAd();
        assertEquals(List.of("loaded", "closed"), heard);
        // Reloading after the server stops reports failed.
        adServer.stop();
        ad.LoadAd(KEY, main);
        App.waitFor(() -> heard.size() == 3);
        assertEquals(List.of("loaded", "closed", "failed"), heard);
    }

    @Test
    public void goingBackShowsTheGoogleAndTheHouseAdInTurn() throws Exception {
        // Waits for MainActivity's own house ad.
        App.waitFor(main.solritiaADS::isLoaded);
        App.tap(main.findViewById(R.id.button_start));
        App.tap(main.findViewById(R.id.object_1));
        App.tap(main.findViewById(R.id.btn_next));
        // At 1 an ad is due on this Back; the first due Back shows the Google interstitial, and
        // after it the game has stepped back to selection.
        MainActivity.InterstitialCounter = 1;
        main.onBackPressed();
        App.idle();
        assertTrue("the interstitial closed", main.getFragmentManager().findFragmentById(R.id.layout) instanceof SelectedFragment);

        // The next due Back shows the house ad, tagged tag, over the selection screen; opening it
        // moves on to the start screen.
        MainActivity.InterstitialCounter = 1;
        main.onBackPressed();
        App.idle();
        assertNotNull(main.getFragmentManager().findFragmentByTag("tag"));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.layout) instanceof SelectedFragment);
        openShownAd();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.layout) instanceof StartFragment);
    }

    @Test
    public void goingBackGoesStraightOnWhenNoAdIsLoaded() throws Exception {
        // Relaunched with no server, so MainActivity's house ad never loads.
        adServer.stop();
        main = App.launch().get();
        App.tap(main.findViewById(R.id.button_start));
        MainActivity.InterstitialCounter = 1;
        main.onBackPressed();
        App.idle();
        App.tap(main.findViewById(R.id.button_start));
        MainActivity.InterstitialCounter = 1;
        main.onBackPressed();
        App.idle();
        // With no ad loaded, both due Backs go straight on, and the counter still returns to 0.
        assertFalse(main.solritiaADS.isLoaded());
        assertNull(main.getFragmentManager().findFragmentByTag("tag"));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.layout) instanceof StartFragment);
        assertEquals(0, MainActivity.InterstitialCounter);
    }
}
