/*
 * Checks a full launch with the local ad server running. The splash leads to MainActivity's start
 * menu showing START with only the Start button visible, and the house ad finishes loading within
 * ten seconds.
 */
package com.elraria.fingergunshootingsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solritia.adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private AdServer adServer;

    @Before
    public void setUp() throws Exception {
        adServer = App.startAdServer();
    }

    @After
    public void tearDown() {
        adServer.stop();
    }

    @Test
    public void splashLeadsToTheStartScreen() throws Exception {
        MainActivity main = App.launch().get();
        TextView menu = main.findViewById(R.id.Menu);
        assertEquals("START", menu.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_start).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.button_Rate).getVisibility());
        // waitFor fails the test if the ad has not loaded within ten seconds.
        App.waitFor(() -> main.solritiaADS.isLoaded());
        // Printed only after every check has passed, as a visible sign of a good launch.
        System.out.println("Finger Gun Shooting Simulator started: MainActivity shows \"" + menu.getText()
                + "\", button_start shown, the house ad loaded");
    }
}
