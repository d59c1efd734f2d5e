/*
 * Plays the game through MainActivity's screens as a user would. It checks the start menu, the
 * selection screen with its locked second object, the shooting screen's camera, torch, vibration,
 * sound and bullet count, the rating prompt, the camera permission and analytics logging. Several
 * checks go through MainActivity's static fields, so setUp resets two of them. Some tests clear
 * another before relaunching, which proves the value is read back from storage. The play helper
 * carries a test from the start screen to a running game.
 */
package com.elraria.fingergunshootingsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * The app's own store page, which both the Rate button and the rating prompt's YES must open.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.elraria.fingergunshootingsimulator";
    /**
     * Each launch call replaces these, so after a relaunch they point at the new activity, not the
     * destroyed one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // MainActivity keeps these in static fields that an earlier launch could have left set; at
        // 0 the first Start shows no interstitial.
        MainActivity.InterstitialCounter = 0;
        MainActivity.isPermission = false;
        launch();
    }

    private void launch() throws Exception {
        controller = App.launch();
        main = controller.get();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.layout);
    }

    private Fragment tagged(String tag) {
        return main.getFragmentManager().findFragmentByTag(tag);
    }

    /** Four games were played: the next action on the selection screen, Back, meets the prompt. */
    private void promptRating() {
        // Setting the count to 4 skips playing four games; with it, Back from the selection screen
        // raises the prompt, as the relaunch in the rating test shows.
        MainActivity.Rate_count = 4;
        App.tap(view(R.id.button_start));
        App.tap(view(R.id.btn_back));
    }

    private boolean shows(View view, int drawable) {
        // getDrawable makes a new Drawable on each call, but drawables from one resource share a
        // ConstantState, so comparing those tells which image a view shows.
        return view.getBackground().getConstantState() == main.getDrawable(drawable).getConstantState();
    }

    private boolean played(int sound) {
        return shadowOf(MainActivity.SP).wasResourcePlayed(sound);
    }

    private void advance(long millis) {
        // Moves the main looper's clock, running delayed work such as the torch going off 100 ms
        // after a shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The host's part: the game's preview surface is created. */
    private void createSurface() {
        // Robolectric's surface holder never creates a surface by itself, so each callback the
        // game registered gets surfaceCreated here; afterwards the camera preview is running.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view(R.id.camera_id)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** From the start screen to the game screen with the given object, the screen turned to landscape. */
    private GameFragment play(int object) {
        App.tap(view(R.id.button_start));
        App.tap(view(object));
        App.tap(view(R.id.btn_next));
        // Rotation 90 is landscape; the shooting test expects display orientation 0 for it.
        shadowOf(main.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        createSurface();
        return (GameFragment) screen();
    }

    @Test
    public void upAndDownTurnTheStartMenu() {
        // Up steps START, RATE, MORE GAMES and back to START, Down goes the other way, and only
        // the button of the shown entry is visible.
        App.tap(view(R.id.Up));
        assertEquals("RATE", text(R.id.Menu));
        assertEquals(View.VISIBLE, view(R.id.button_Rate).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.button_start).getVisibility());
        App.tap(view(R.id.Up));
        assertEquals("MORE GAMES", text(R.id.Menu));
        assertEquals(View.VISIBLE, view(R.id.button_more_games).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.button_Rate).getVisibility());
        App.tap(view(R.id.Up));
        assertEquals("START", text(R.id.Menu));
        App.tap(view(R.id.Down));
        assertEquals("MORE GAMES", text(R.id.Menu));
        App.tap(view(R.id.Down));
        assertEquals("RATE", text(R.id.Menu));
        assertEquals(View.INVISIBLE, view(R.id.button_more_games).getVisibility());
        App.tap(view(R.id.Down));
        assertEquals("START", text(R.id.Menu));
        assertEquals(View.VISIBLE, view(R.id.button_start).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.button_Rate).getVisibility());
        assertTrue(played(R.raw.click));

        // An equal but distinct String object: the menu must still turn, so it has to compare the
        // text by content rather than by reference.
        MainActivity.Start_ON = new String(MainActivity.Start_ON);
        App.tap(view(R.id.Down));
        assertEquals("an equal menu string turns it too", "MORE GAMES", text(R.id.Menu));
        MainActivity.Start_ON = new String(MainActivity.Start_ON);
        App.tap(view(R.id.Up));
        assertEquals("START", text(R.id.Menu));
    }

    @Test
    public void startOpensTheSelectionScreenAfterADueInterstitial() {
        App.tap(view(R.id.button_start));
        assertTrue(screen() instanceof SelectedFragment);
        // The first Start only counts up from 0 to 1.
        assertEquals(1, MainActivity.InterstitialCounter);
        main.onBackPressed();
        App.idle();
        assertTrue(screen() instanceof StartFragment);
        // At 1 the interstitial is due: this Start shows it and the counter goes back to 0.
        MainActivity.InterstitialCounter = 1;
        App.tap(view(R.id.button_start));
        assertTrue(screen() instanceof SelectedFragment);
        assertEquals("the interstitial was shown", 0, MainActivity.InterstitialCounter);
    }

    @Test
    public void moreGamesAndRateOpenTheStorePages() {
        App.tap(view(R.id.Up));
        App.tap(view(R.id.button_Rate));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
        // The menu still stands at RATE, so one more Up reaches MORE GAMES.
        App.tap(view(R.id.Up));
        App.tap(view(R.id.button_more_games));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", more.getDataString());
    }

    @Test
    public void selectionPicksTheFingerGunAndGoesOnOrBack() {
        App.tap(view(R.id.button_start));
        // Next stays hidden until an object is chosen.
        assertEquals(View.INVISIBLE, view(R.id.btn_next).getVisibility());
        assertEquals("its word hides with it", View.INVISIBLE, view(R.id.btn_next_text).getVisibility());
        App.tap(view(R.id.object_1));
        assertEquals(View.VISIBLE, view(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_next_text).getVisibility());
        // The chosen object switches to its second image, and the game screen's hand shows the
        // matching first game image.
        assertTrue(shows(view(R.id.object_1), R.drawable.object1_2));
        App.tap(view(R.id.btn_next));
        assertTrue(screen() instanceof GameFragment);
        assertTrue(shows(view(R.id.hand), R.drawable.object_game1_1));
        App.tap(view(R.id.back));
        assertTrue(screen() instanceof SelectedFragment);
        App.tap(view(R.id.btn_back));
        assertTrue(screen() instanceof StartFragment);
    }

    @Test
    public void watchingTheVideoUnlocksObject2ForGood() throws Exception {
        App.tap(view(R.id.button_start));
        // Object 2 is locked, so tapping it opens the unlock dialog instead of choosing it; NO
        // just closes that dialog.
        App.tap(view(R.id.object_2));
        assertNotNull(tagged("fragment_dialog"));
        assertEquals(View.INVISIBLE, view(R.id.btn_next).getVisibility());
        view(R.id.textViewNO).performClick();
        App.idle();
        assertNull(tagged("fragment_dialog"));

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same connection can be given back later.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the app counts as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        App.tap(view(R.id.object_2));
        // Offline, this button only shows the load toast; the dialog stays open and object 2 stays
        // locked.
        view(R.id.textViewYES_COURSE).performClick();
        App.idle();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.load)));
        assertNotNull(tagged("fragment_dialog"));
        assertFalse(MainActivity.Object2Unlocked);

        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, YES unlocks object 2 at once, hides its lock and closes the dialog.
        view(R.id.textViewYES).performClick();
        App.idle();
        assertTrue(MainActivity.Object2Unlocked);
        assertEquals(View.INVISIBLE, view(R.id.btn_lock).getVisibility());
        assertNull(tagged("fragment_dialog"));

        controller.pause().stop().destroy();
        // Clearing the static before relaunching proves the unlock is read back from storage and
        // not kept in memory.
        MainActivity.Object2Unlocked = false;
        launch();
        assertTrue(MainActivity.Object2Unlocked);
        App.tap(view(R.id.button_start));
        assertEquals(View.INVISIBLE, view(R.id.btn_lock).getVisibility());
        App.tap(view(R.id.object_2));
        assertTrue(shows(view(R.id.object_2), R.drawable.object2_2));
        App.tap(view(R.id.btn_next));
        GameFragment game = (GameFragment) screen();
        createSurface();
        // The unlocked gun fires with its own sound and image.
        App.touch(game.hand, MotionEvent.ACTION_DOWN);
        assertTrue(played(R.raw.shoot_2));
        assertTrue(shows(game.hand, R.drawable.object_game2_2));
    }

    @Test
    public void eachShotVibratesFlashesAndCountsUntilReload() {
        // Robolectric reports no camera flash unless told; with the flash the shot turns the torch
        // on.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        GameFragment game = play(R.id.object_1);
        Camera camera = game.mCamera;
        assertTrue(shadowOf(camera).isPreviewing());
        // After the landscape rotation the preview needs no turn.
        assertEquals("upright in landscape", 0, shadowOf(camera).getDisplayOrientation());
        // One shot gives a 100 ms vibration, turns the torch on and takes ten bullets down to 9,
        // with the shot sound and the firing image; 100 ms later the torch is off and the hand is
        // back.
        App.touch(game.hand, MotionEvent.ACTION_DOWN);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals("x 9", text(R.id.score_bullet_text));
        assertTrue(played(R.raw.shoot_1));
        assertTrue(shows(game.hand, R.drawable.object_game1_2));
        advance(100);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shows(game.hand, R.drawable.object_game1_1));
        // Nine more shots, each 100 ms apart, take 9 down to 0.
        for (int shot = 0; shot < 9; shot++) {
            App.touch(game.hand, MotionEvent.ACTION_DOWN);
            advance(100);
        }
        assertEquals("x 0", text(R.id.score_bullet_text));
        assertFalse(played(R.raw.empty_weapon));
        // A shot at 0 only plays the empty sound, and fire_on is false.
        App.touch(game.hand, MotionEvent.ACTION_DOWN);
        assertTrue(played(R.raw.empty_weapon));
        assertFalse(game.fire_on);

        // Reload plays its sound and shows its image on touch down; 500 ms after release the count
        // is 10 again and firing is allowed.
        App.touch(game.reload, MotionEvent.ACTION_DOWN);
        assertTrue(played(R.raw.pistol_reload));
        assertTrue(shows(game.hand, R.drawable.object_game1_3));
        App.touch(game.reload, MotionEvent.ACTION_UP);
        advance(500);
        assertEquals("x 10", text(R.id.score_bullet_text));
        assertTrue(game.fire_on);
        App.touch(game.hand, MotionEvent.ACTION_DOWN);
        assertEquals("x 9", text(R.id.score_bullet_text));

        // Pausing releases the camera and clears mCamera, resuming opens one again, and a pause
        // then stop leaves it cleared.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(game.mCamera);
        controller.resume();
        assertNotNull(game.mCamera);
        controller.pause().stop();
        assertNull(game.mCamera);
    }

    @Test
    public void aShotWithoutAFlashLeavesTheTorchOff() {
        // Here the flash feature is not set, so the shot still counts but the torch mode is not
        // set.
        GameFragment game = play(R.id.object_1);
        App.touch(game.hand, MotionEvent.ACTION_DOWN);
        assertEquals("x 9", text(R.id.score_bullet_text));
        assertFalse(Camera.Parameters.FLASH_MODE_TORCH.equals(game.mCamera.getParameters().getFlashMode()));
    }

    @Test
    public void backClosesTheDialogThenStepsBackToTheStartAndLeaves() {
        play(R.id.object_1);
        // From the game, Back returns to selection; with the unlock dialog open, Back closes only
        // the dialog; from selection it returns to start; only on the start screen does Back
        // finish the activity.
        main.onBackPressed();
        App.idle();
        assertTrue(screen() instanceof SelectedFragment);
        App.tap(view(R.id.object_2));
        assertNotNull(tagged("fragment_dialog"));
        main.onBackPressed();
        App.idle();
        assertNull(tagged("fragment_dialog"));
        assertTrue(screen() instanceof SelectedFragment);
        main.onBackPressed();
        App.idle();
        assertTrue(screen() instanceof StartFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterMoreThanThreeGamesTheRatingPromptShowsUntilRefused() throws Exception {
        App.tap(view(R.id.button_start));
        App.tap(view(R.id.object_2));
        view(R.id.textViewYES).performClick();
        App.idle();
        main.onBackPressed();
        App.idle();
        // Four rounds of playing a game and backing out to the start screen leave no prompt
        // showing.
        for (int game = 0; game < 4; game++) {
            play(R.id.object_1);
            main.onBackPressed();
            App.idle();
            main.onBackPressed();
            App.idle();
        }
        assertNull(tagged("fragment_dialog_raiting"));

        controller.pause().stop().destroy();
        // Clearing the static before relaunch shows that the count of 4 is read back from storage.
        MainActivity.Rate_count = 0;
        launch();
        assertEquals("kept in mysettings", 4, MainActivity.Rate_count);
        App.tap(view(R.id.button_start));
        // Now Back from the selection screen raises the prompt.
        App.tap(view(R.id.btn_back));
        assertNotNull(tagged("fragment_dialog_raiting"));
        // LATER only closes it; promptRating below raises it again.
        view(R.id.textViewLATER).performClick();
        App.idle();
        assertNull(tagged("fragment_dialog_raiting"));

        promptRating();
        // YES opens the store page and closes the prompt.
        view(R.id.textViewYES).performClick();
        App.idle();
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(tagged("fragment_dialog_raiting"));

        promptRating();
        // NO refuses for good: even after a relaunch the prompt no longer comes.
        view(R.id.textViewNO).performClick();
        App.idle();
        controller.pause().stop().destroy();
        launch();
        promptRating();
        assertNull(tagged("fragment_dialog_raiting"));
    }

    @Test
    public void theCameraPermissionIsAskedAtStartUnlessGranted() throws Exception {
        // With the camera not granted, launch requests it.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 10: a denied answer leaves isPermission false, and a granted one sets it.
        main.onRequestPermissionsResult(10, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(MainActivity.isPermission);
        main.onRequestPermissionsResult(10, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(MainActivity.isPermission);

        MainActivity.isPermission = false;
        // Granting before launch means no request is made and isPermission is set straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        launch();
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(MainActivity.isPermission);
    }

    @Test
    public void screensAndButtonsReachAnalyticsAndLeavingLogsTheLastScreen() {
        App.tap(view(R.id.button_start));
        App.tap(view(R.id.object_1));
        // Pausing and stopping is the user leaving; the exit_app event carries the last screen,
        // SelectScreen.
        controller.pause().stop();
        StringBuilder log = new StringBuilder();
        // Collects every message logged under the FirebaseAnalytics tag, one per line, so the
        // checks search a single text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            log.append(item.msg).append('\n');
        }
        // On failure the whole log is the message.
        assertTrue(log.toString(), log.indexOf("screen StartScreen") >= 0);
        assertTrue(log.indexOf("item_name=button_Start") >= 0);
        assertTrue(log.indexOf("screen SelectScreen") >= 0);
        assertTrue(log.indexOf("item_name=object_1") >= 0);
        assertTrue(log.indexOf("event exit_app Bundle[{screen_name=SelectScreen}]") >= 0);
    }
}
