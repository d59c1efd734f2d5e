/*
 * Runs the shooting screen: a landscape camera preview fills the background while a hand image
 * acts as the trigger. Each press spends one of ten bullets with a vibration, a sound, a brief
 * torch flash and a short change of the hand picture. The camera follows the fragment's lifecycle:
 * onResume opens it, surfaceCreated binds it to the preview surface, stores its Parameters and
 * starts the preview, and onPause and onStop release it. The flash helpers rely on both mCamera
 * and those stored parameters. A reload press refills the magazine 500 ms after the finger lifts,
 * and back asks the activity to leave via onGameFragment(0).
 */
package com.elraria.fingergunshootingsimulator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.Random;

public class GameFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    Random rnd = new Random();
    TextView score_bullet_text;
    ImageView score_bullet;
    ImageButton reload;
    Vibrator vibrator;
    ImageButton hand;
    ImageButton back;
    /**
     * Counts the rounds left, from 10 down to 0; the label shows it as "x N".
     */
    int bullets = 10; //количество пуль
    /**
     * Set to false by a trigger press on an empty magazine, and set back to true only when the
     * reload timer finishes, so presses in between just play the empty sound.
     */
    boolean fire_on = true; //определяет возможен ли выстрел

    float scale;

    OnSelectedButtonListener listener;
    View rootView;

    Display display;

    Camera.Parameters parameters;
    Camera mCamera;
    private SurfaceView preview;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //блокировка вертикальной ориентации
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        rootView = inflater.inflate(R.layout.fragment_game, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "GameScreen", null /* class override */);


        //запись в статистику
        listener = (OnSelectedButtonListener) getActivity();
        // The activity is cast to the callback interface and kept in listener for later use by the
        // back button; a host without the interface throws ClassCastException here.
        listener.onAnalytics("GameScreen");

        preview = rootView.findViewById(R.id.camera_id);
        SurfaceHolder surfaceHolder = preview.getHolder();
        // Registering the fragment as the holder callback makes surfaceCreated attach and start
        // the preview once the surface exists.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        display = getActivity().getWindowManager().getDefaultDisplay();
        //вибрация при выстреле
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // hasFlash gates turnOnFlash, so a device without a flash still shoots, just without the
        // torch.
        hasFlash = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        //определяет соотношение пикселей на дюйм в реальном устройстве к пикселюм в плоскости разработки
        scale = getResources().getDisplayMetrics().density;

        score_bullet_text = rootView.findViewById(R.id.score_bullet_text);
        score_bullet_text.setTypeface(MainActivity.UI_Font);
        score_bullet = rootView.findViewById(R.id.score_bullet);

        reload = rootView.findViewById(R.id.reload);
        hand = rootView.findViewById(R.id.hand);
        back = rootView.findViewById(R.id.back);

        // The two flags pick which set of pictures and sounds is used: the _1 picture is the idle
        // pose, _2 the firing pose and _3 the reload pose.
        if(MainActivity.Object1Choosen){hand.setBackgroundResource(R.drawable.object_game1_1);}
        if(MainActivity.Object2Choosen){hand.setBackgroundResource(R.drawable.object_game2_1);}

        // метод, который назначен на OnTouchListener ImageButton hand
        hand.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Fires only with rounds left and firing not blocked. For example, with
                        // bullets at 1 a press drops it to 0 and shows "x 0", and the next press
                        // goes to the else branch.
                        if (bullets > 0 && fire_on) {
                            vibrator.vibrate(100);
                            turnOnFlash();

                            bullets -= 1;
                            score_bullet_text.setText("x " + Integer.toString(bullets));

                            if(MainActivity.Object1Choosen){
                                hand.setBackgroundResource(R.drawable.object_game1_2);
                                MainActivity.SP.play(MainActivity.Shoot1SoundID, 1, 1, 0, 0, 1);
                            }
                            if(MainActivity.Object2Choosen){
                                hand.setBackgroundResource(R.drawable.object_game2_2);
                                MainActivity.SP.play(MainActivity.Shoot2SoundID, 1, 1, 0, 0, 1);
                            }
                            //таймер вспышки
                            new CountDownTimer(100, 100) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    turnOffFlash();
                                    if(MainActivity.Object1Choosen){hand.setBackgroundResource(R.drawable.object_game1_1);}
                                    if(MainActivity.Object2Choosen){hand.setBackgroundResource(R.drawable.object_game2_1);}
                                }
                            }.start();

                        } else {
                            //звук пустой обоймы, выстрел блокируется до перезарядки
                            MainActivity.SP.play(MainActivity.EmptySoundID, 1, 1, 0, 0, 1);
                            fire_on = false;
                        }
                        break;
                }
                return false;
            }
        });



        reload.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Finger down only plays the reload sound and shows the reload pose; the
                    // refill waits for the finger to lift.
                    case MotionEvent.ACTION_DOWN:
                        MainActivity.SP.play(MainActivity.ReloadSoundID, 1, 1, 0, 0, 1);
                        if(MainActivity.Object1Choosen){hand.setBackgroundResource(R.drawable.object_game1_3);}
                        if(MainActivity.Object2Choosen){hand.setBackgroundResource(R.drawable.object_game2_3);}
                        break;
                    case MotionEvent.ACTION_UP:
                        //таймер прекращения анимации
                        new CountDownTimer(500, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                if(MainActivity.Object1Choosen){hand.setBackgroundResource(R.drawable.object_game1_1);}
                                if(MainActivity.Object2Choosen){hand.setBackgroundResource(R.drawable.object_game2_1);}
                                if (MainActivity.Object1Choosen) {
                                    bullets = 10;
                                    score_bullet_text.setText("x " + Integer.toString(bullets));
                                }
                                if (MainActivity.Object2Choosen) {
                                    bullets = 10;
                                    score_bullet_text.setText("x " + Integer.toString(bullets));
                                }
                                fire_on = true;
                            }
                        }.start();
                        break;
                }
                return false;
            }
        });


        back.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Back acts on finger lift and reports code 0 to the activity.
                        listener.onGameFragment(0);
                        break;
                }
                return false;
            }
        });



        return rootView;
    }

    //при сворачивании приложения
    @Override
    public void onPause() {
        super.onPause();

        if (mCamera != null) {
            //stopPreview после вызова release не возможно
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    //при разворачивании приложения
    @Override
    public void onResume() {
        super.onResume();
        // Camera.open() without an argument opens the first back-facing camera and returns null on
        // a device that has none.
        mCamera = Camera.open ();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Usually finds null here, because onPause has already released the camera and cleared the
        // field.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    private boolean hasFlash;
    private boolean isFlashOn;
    /**
     * Does nothing while the torch is already on or when the device has no flash. Otherwise it
     * writes torch mode into the parameters stored by surfaceCreated and applies them to the
     * camera.
     */
    private void turnOnFlash() {
        if (!isFlashOn && hasFlash) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            isFlashOn = true;
        }
    }

    private void turnOffFlash() {
        // Acts only after turnOnFlash set isFlashOn. The camera write is skipped if the camera has
        // been released, but isFlashOn still resets so the next shot can light the torch again.
        if (isFlashOn) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            if (mCamera != null) mCamera.setParameters(parameters);
            isFlashOn = false;
        }
    }

    /**
     * Required by Camera.PreviewCallback; frames arrive here but are not processed.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.setPreviewCallback(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Turns the preview to match the screen. Rotation index 1 (90°) gives (90-90+360)%360 = 0,
        // and index 3 (270°) gives (90-270+360)%360 = 180; adding 360 keeps the value non-negative
        // before the modulo.
        mCamera.setDisplayOrientation((90 - display.getRotation() * 90 + 360) % 360);
        // Kept in the field so the flash helpers later change and reapply this same Parameters
        // object.
        parameters = mCamera.getParameters();

        parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
    }

    /**
     * Size and format changes need no action, and the camera is released in onPause rather than
     * when the surface goes away.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
