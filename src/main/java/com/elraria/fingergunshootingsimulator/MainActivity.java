/*
 * Hosts the whole app in one activity. It loads saved unlock and rating state, sets up banner,
 * interstitial, AdsDialog and Unity ads, builds a shared SoundPool, and then swaps the Start,
 * Selected and Game fragments inside R.id.layout while dialogs are added over them in
 * R.id.dialogLayout. Fragments call back through the OnSelectedButtonListener methods and read or
 * write public static fields such as SP, the sound IDs, InterstitialCounter and Object2Unlocked.
 * Screen changes go through showADS or showGoogleADS. These store the target in mNextFragment and
 * then either show an interstitial, whose close listener later calls fragmentTransaction, or call
 * fragmentTransaction at once.
 */
package com.elraria.fingergunshootingsimulator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity implements
        OnSelectedButtonListener {
    private InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String page;
    private SharedPreferences sPref;
    static boolean isPermission = false;
    /**
     * Counts entries to the game screen since the rating dialog last appeared. fragmentTransaction
     * raises it, onSelectedFragment resets it to zero once it passes 3, and it is saved under
     * mCountShowRaiting in the mysettings preferences.
     */
    static int Rate_count = 0;
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Chosen object mode, written by SelectedFragment as 1 for the first object and 2 for the
     * second.
     */
    static int mMode = 0;
    /**
     * Static so that fragments can play sounds through MainActivity.SP; onCreate releases any pool
     * left by an earlier instance before it builds a new one.
     */
    static SoundPool SP;
    static int ClickSoundID;
    static int ReloadSoundID;
    static int EmptySoundID;
    static int Shoot1SoundID;
    static int Shoot2SoundID;
    static Typeface UI_Font;
    static boolean Object1Choosen;
    static boolean Object2Choosen;
    final int MY_PERMISSIONS_REQUEST_CAMERA = 10;
    static boolean Sound_on1 = true;
    static boolean Sound_on2 = false;
    static String Start_ON;
    static MediaPlayer mp;
    static boolean Object2Unlocked;
    /**
     * Counts user actions since the last interstitial; any value above zero lets showADS or
     * showGoogleADS show an ad, and showing one resets it. Example: on a fresh start it is 0, so
     * the first START switches screens without an ad and raises it to 1, which makes the next
     * gated switch eligible.
     */
    static int InterstitialCounter;
    /**
     * When false the rating dialog is never offered; it is loaded from locked_rate and cleared for
     * good by the No answer.
     */
    static boolean Rate;
    public static final String APP_PREFERENCES = "mysettings";
    final int MY_PERMISSIONS_REQUEST_STORAGE = 1;
    /**
     * Tag of the fragment to show next; it must be set before fragmentTransaction runs, including
     * the deferred run from an ad's close listener.
     */
    private String mNextFragment;
    /**
     * Picks which provider showADS tries first; it is toggled on each call that is allowed to show
     * an ad.
     */
    private boolean isGoogleAds = true;
    AdsDialog solritiaADS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Init
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   // Orientation
        // LoadLocked points sPref at the activity-private preferences, and the later
        // getSharedPreferences assignment repoints it at mysettings. As a result the rating
        // counter is written to mysettings while the unlock and rate flags stay in the
        // activity-private file.
        LoadLocked();                           // Load locked items
        Start_ON = getString(R.string.start);   // Language
        UI_Font = Typeface.createFromAsset(getAssets(),"fonts/YanoneKaffeesatz-Regular.otf");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());

        // Unity Ads
        UnityAds.initialize(this, getString(R.string.Unity_ID), null);

        //Show_raiting counter
        sPref = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        Rate_count = sPref.getInt("mCountShowRaiting", 0);

        // Ads
        MobileAds.initialize(this.getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        AdView mAdView = findViewById(R.id.adView);

        // Devices listed here receive test ads; requestNewInterstitial builds the same
        // configuration again.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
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
        mAdView.loadAd(adRequest);

        // Interstitial Ad
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // Closing an interstitial preloads the next one and then performs the screen change that
        // showADS or showGoogleADS put off.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                fragmentTransaction();
            }
        });
        requestNewInterstitial();

        // Solritia Ads
        solritiaADS = new AdsDialog();
        solritiaADS.setListener(new SolriTiaAdsListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onFailed() {
                // Called if the ad failed to show
            }

            @Override
            public void onAdClosed() {
                // Request new ADS after user closed ads to show next.
                requestNewSolritiaADS();
                // Start fragment after closed ADS
                fragmentTransaction();
              }
        });
        // Preloaded here so the first eligible showADS call can find an AdsDialog ad ready.
        requestNewSolritiaADS();

        // Sound pool
        if (SP != null) SP.release(); // the previous activity's pool
        // The builder branch runs only above Lollipop, that is API 22 and up; API 21 and older use
        // the deprecated constructor, and both allow two sounds at once.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) { //Если версия платформы новее Lollipop
            SoundPool.Builder SPBuilder = new SoundPool.Builder(); //Создаем новый SoundPool.Builder
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            SPBuilder.setAudioAttributes(attributes); //Устанавливаем сконфигурированный AudioAttributes для SoundPool.Builder
            SPBuilder.setMaxStreams(2); // Количество потоков
            SP = SPBuilder.build();// Выстраиваем связи
        } else { // если платформа ниже Lollipop
            SP = new SoundPool(2, AudioManager.STREAM_MUSIC, 0); //создаем его старым способом
        }

        // SoundPool loads asynchronously; the IDs are stored statically so fragments can play
        // them.
        ClickSoundID =SP.load(this,R.raw.click,1);
        ReloadSoundID = SP.load(this,R.raw.pistol_reload,1);
        EmptySoundID = SP.load(this, R.raw.empty_weapon,1);
        Shoot1SoundID = SP.load(this,R.raw.shoot_1,1);
        Shoot2SoundID = SP.load(this,R.raw.shoot_2,1);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment startFragment = new StartFragment();
        // The first StartFragment is tagged start_fragment, unlike the startFragment tag used by
        // fragmentTransaction. onBackPressed looks up neither tag, so Back on the start screen
        // falls through to super.onBackPressed.
        fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");
        fragmentTransaction.commitAllowingStateLoss();
        // Asked after the start screen is added; if the user denies, isPermission stays false.
        CheckPermissionsAndStart();

     }
    /**
     * Sets isPermission at once when camera access is already granted, otherwise asks for it and
     * leaves the answer to onRequestPermissionsResult.
     */
    public void CheckPermissionsAndStart(){
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);

        }else{
            isPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the camera request code is handled; a denial or a cancelled prompt leaves
        // isPermission unchanged.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;

                }
            }
        }
    }

    // Request new SolritiaADS
    private void requestNewSolritiaADS(){
        // Load a new SolritiaADS object
        solritiaADS.LoadAd(getString(R.string.solritiaADS),getApplicationContext());
    }


    // Show SolritiaAds
    public void showADS(String NextFragment) {

        // Stored first because an interstitial puts the transition off to its close listener,
        // which reads this field.
        mNextFragment = NextFragment;

        // Persists the rating counter on every gated navigation so the count survives the process
        // being killed.
        if (Rate_count >= 0){
            //Save rating counter to shared preference
            SharedPreferences.Editor e = sPref.edit();
            e.putInt("mCountShowRaiting", Rate_count);
            e.apply();
        }

        // With the counter above zero exactly one of three things happens: a Google interstitial
        // if isGoogleAds is set and one is loaded, else a loaded AdsDialog ad, else an immediate
        // switch. The counter ends at zero and isGoogleAds is toggled in each case. After an
        // AdsDialog ad the false assignment followed by the toggle leaves isGoogleAds true, so
        // Google is tried first next time.
        if (InterstitialCounter > 0) {

            // Show Interstitial ADS if loaded
            if (isGoogleAds && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            // Show Solritia ADS
            else if (solritiaADS.isLoaded()) {
                solritiaADS.show(getSupportFragmentManager(), "tag");

                // After any SolritiaAds show Google Ads on next time.
                isGoogleAds = false;
            }

            // Go to the fragment
            else {
                InterstitialCounter++;
                fragmentTransaction();
            }

            InterstitialCounter = 0;

            // For every click on the button Google/Solritia Ads alternates
            isGoogleAds = !isGoogleAds;
        }

        // Go to the fragment
        else{
            // With the counter at zero no ad is considered; raising it makes the next call
            // eligible.
            InterstitialCounter++;
            fragmentTransaction();
        }
    }

    /**
     * Google-only version of showADS. It shows a loaded interstitial when the counter is above
     * zero and resets the counter; otherwise it counts the action and switches at once. Example:
     * with the counter at 1 and an ad loaded, the ad shows and the switch happens in onAdClosed.
     */
    public void showGoogleADS(String NextFragment) {

        mNextFragment = NextFragment;

        if (Rate_count >= 0){
            //Save rating counter to shared preference
            SharedPreferences.Editor e = sPref.edit();
            e.putInt("mCountShowRaiting", Rate_count);
            e.apply();
        }
        // Show Interstitial ADS if loaded
        if (mInterstitialAd.isLoaded() & InterstitialCounter > 0) {
            mInterstitialAd.show();
            InterstitialCounter = 0;
        } else {
            InterstitialCounter++;
            fragmentTransaction();
        }
    }

    /**
     * Replaces whatever is in R.id.layout with a new fragment chosen by mNextFragment; a value
     * that matches no case commits an empty transaction. commitAllowingStateLoss lets this run
     * from ad callbacks that may arrive after the activity has saved its state.
     */
    private void fragmentTransaction(){

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (mNextFragment){
            case "startFragment":
                StartFragment startFragment = new StartFragment();
                fragmentTransaction.replace(R.id.layout, startFragment, "startFragment");
                break;

            case "selectedFragment":
                SelectedFragment selectedFragment = new SelectedFragment();
                fragmentTransaction.replace(R.id.layout, selectedFragment,"selectedFragment");
                break;
            case "gameFragment":
                // Each entry to the game screen counts toward the rating prompt threshold.
                Rate_count++;
                GameFragment gameFragment = new GameFragment();
                fragmentTransaction.replace(R.id.layout, gameFragment, "gameFragment");
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    // Application logic//

    @Override
    public void onStartFragmentSelected(int buttonIndex) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Button 1 goes through the ad gate. Buttons 2 and 3 leave the app for the store and raise
        // the counter, so a later START can show an interstitial. The intent created above is used
        // only by button 3.
        switch (buttonIndex){

            case 1:
                // START
                showGoogleADS("selectedFragment");
                break;

            case 2:
                // MORE
                InterstitialCounter++;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(browserIntent);
                break;

            case 3:
                // RATE
                InterstitialCounter++;
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;

            default:
                break;
        }
    }
    @Override
    public void onSelectedFragment(int buttonIndex) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment dialogFragment = new DialogFragment();

        if (Rate_count >= 0){
            //Save rating counter to shared preference
            SharedPreferences.Editor e = sPref.edit();
            e.putInt("mCountShowRaiting", Rate_count);
            e.apply();
        }

        // Checked on every call, before the button is handled. Once Rate_count exceeds 3 and
        // rating is still allowed, the rating dialog is layered over the screen and the count
        // restarts. Example: the fourth game entry makes it 4, so the next call here shows the
        // dialog and sets it to 0.
        if (Rate_count > 3 & Rate) {
            Rate_count = 0;
            DialogRaitingFragment dialogRaitingFragment = new DialogRaitingFragment();
            FragmentTransaction ratingTransaction = fragmentManager.beginTransaction();
            ratingTransaction.add(R.id.dialogLayout, dialogRaitingFragment, "fragment_dialog_raiting");
            ratingTransaction.commitAllowingStateLoss();
        }

        switch (buttonIndex){

            case 0:
                // Delegates to onBackPressed, which plays the click and picks the screen to return
                // to.
                this.onBackPressed();
                break;

            case 1:
                // Unlock
                InterstitialCounter++;
                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "fragment_dialog");
                fragmentTransaction.commitAllowingStateLoss();
                break;

            case 2:
                // Game
                InterstitialCounter++;
                showGoogleADS("gameFragment");
                break;

            default:
                break;
        }
    }
    @Override
    public void onGameFragment(int buttonIndex) {

        // Button 1 opens the same dialog class under the same fragment_dialog tag as the unlock
        // dialog, so onDialogSelected and onBackPressed handle it too.
        switch (buttonIndex){

            case 0:
                // Back
                this.onBackPressed();
                break;

            case 1:

                // Menu
                InterstitialCounter++;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                DialogFragment dialogFragment = new DialogFragment();
                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "fragment_dialog");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogSelected(int buttonIndex){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Button 1 closes the dialog; buttons 2 and 3 both take the Unity Ads path.
        switch (buttonIndex) {
            case 1:
                // Close
                MainActivity.SP.play(MainActivity.ClickSoundID,1,1,0,0,1);
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog"));
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case 2:
            case 3:
                // Get more object
                MainActivity.SP.play(MainActivity.ClickSoundID,1,1,0,0,1);
                // When Unity Ads is ready, the second object is saved as unlocked as soon as show
                // is called. The lock icon in the current view hierarchy is then hidden and the
                // dialog closed. Otherwise a short toast with the load string appears and the
                // dialog stays open.
                if (UnityAds.isInitialized() & UnityAds.isReady()){
                    UnityAds.show(this);
                    save_locked_object2();
                    Object2Unlocked = true;
                    View locked2 = findViewById(R.id.btn_lock);
                    locked2.setVisibility(View.INVISIBLE);
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog"));
                    fragmentTransaction.commitAllowingStateLoss();
                }else{
                    Toast.makeText(this,getString(R.string.load), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogRatingSelected(int buttonIndex){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The rating dialog is removed after any button, including indexes no case handles.
        switch (buttonIndex) {

            case 1:
                // Yes raiting
                MainActivity.SP.play(MainActivity.ClickSoundID,1,1,0,0,1);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
                break;

            case 2:
                // No raiting
                MainActivity.SP.play(MainActivity.ClickSoundID,1,1,0,0,1);
                // Turns rating off for this run and, through locked_rate, for later launches,
                // since LoadLocked reads that key at startup.
                Rate = false;

                SharedPreferences sPref = this.getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor ed = sPref.edit();
                ed.putBoolean("locked_rate", false);
                ed.apply();

                break;

            case 3:
                // Ask later
                MainActivity.SP.play(MainActivity.ClickSoundID,1,1,0,0,1);
                break;

            default:
                break;
        }

        // Remove dialog Raiting
        fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog_raiting"));
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onAnalytics(String screenName) {
        // Kept so onStop can report the last screen; it stays null until some fragment calls this.
        page = screenName;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onBackPressed(){
        // The click plays on every Back press, even one that ends in super.onBackPressed.
        SP.play(ClickSoundID,1,1,0,0,1);
        // Back is resolved in this order: the unlock or menu dialog, then the rating dialog, then
        // Selected back to Start and Game back to Selected through the ad gate. The default
        // behavior runs only when none of these is visible.
        DialogFragment dialogFragment =  (DialogFragment)fragmentManager.findFragmentByTag("fragment_dialog");
        if (dialogFragment!=null && dialogFragment.isVisible()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(dialogFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        else{
            DialogRaitingFragment dialogRaitingFragment =  (DialogRaitingFragment)fragmentManager.findFragmentByTag("fragment_dialog_raiting");
            if (dialogRaitingFragment!=null && dialogRaitingFragment.isVisible()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(dialogRaitingFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            else{
                SelectedFragment selectedFragment = (SelectedFragment)fragmentManager.findFragmentByTag("selectedFragment");
                if (selectedFragment!=null && selectedFragment.isVisible()){
                    showADS("startFragment");
                }
                else{
                    GameFragment gameFragment = (GameFragment)fragmentManager.findFragmentByTag("gameFragment");
                    if (gameFragment!=null && gameFragment.isVisible()){
                        showADS("selectedFragment");
                    }
                    else {
                       super.onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs exit_app with the last reported screen name each time the activity stops, which
        // also happens when it goes to the background or opens the store.
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", page);
        mFirebaseAnalytics.logEvent("exit_app", bundle);
    }

    /**
     * Called from onCreate and after each interstitial closes, so a fresh ad is loading once the
     * previous one has been used.
     */
    private void requestNewInterstitial() {

        AdRequest adRequestI = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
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

        mInterstitialAd.loadAd(adRequestI);
    }
    /**
     * Writes true under locked_object2, the key LoadLocked reads into Object2Unlocked on the next
     * launch.
     */
    void save_locked_object2(){
        SharedPreferences sPref = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("locked_object2", true);
        ed.apply();
    }
    /**
     * When nothing has been saved yet, the second object is locked and rating is allowed.
     */
    void LoadLocked(){
        sPref = this.getPreferences(MODE_PRIVATE);
        Object2Unlocked = sPref.getBoolean("locked_object2",false);
        Rate = sPref.getBoolean("locked_rate", true);
    }
}
