/*
 * Builds the start menu, where a single action button (start, more games or rate) is visible at a
 * time and the Up and Down arrows cycle between them. The current choice lives in the shared
 * MainActivity.Start_ON string as one of three string resources, and each arrow release compares
 * it against them to pick the next state. Releasing an action button logs a Firebase
 * select_content event and passes a code of 1, 2 or 3 to the hosting activity through
 * OnSelectedButtonListener. On press, every button swaps to a pressed drawable and plays the
 * shared click sound; on release it restores the normal drawable.
 */
package com.elraria.fingergunshootingsimulator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class StartFragment extends Fragment {

    /**
     * flip_in plays on the label when Up is released and flip_out when Down is released.
     */
    Animation flip_in, flip_out;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // Records this screen both with Firebase directly and, below, through the host's
        // onAnalytics.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "StartScreen", null);

        // The cast requires the host activity to implement OnSelectedButtonListener; any other
        // host throws ClassCastException here, when the view is created.
        final OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();

        listener.onAnalytics("StartScreen");


        flip_in = AnimationUtils.loadAnimation(getContext(), R.anim.flipin);
        flip_out = AnimationUtils.loadAnimation(getContext(), R.anim.flipout);

        final TextView Menu = rootView.findViewById(R.id.Menu);
        // Uses the font held by MainActivity, so UI_Font must be set before this view is built.
        Menu.setTypeface(MainActivity.UI_Font);

        // The views are final so the anonymous touch listeners below can capture them.
        final ImageButton Up = rootView.findViewById(R.id.Up);
        final ImageButton Down = rootView.findViewById(R.id.Down);
        final ImageButton button_start = rootView.findViewById(R.id.button_start);
        final ImageButton button_more_games = rootView.findViewById(R.id.button_more_games);
        final ImageButton button_Rate = rootView.findViewById(R.id.button_Rate);

        Up.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN the button shows its pressed state and clicks; on ACTION_UP it
                // animates the label and advances the choice. Other actions are ignored.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Up.setBackgroundResource(R.drawable.btn_up1_2);
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        break;

                    case MotionEvent.ACTION_UP:

                        Menu.startAnimation(flip_in);

                        Up.setBackgroundResource(R.drawable.btn_up1_1);

                        // Up cycles start to rate, rate to more games, and more games to start.
                        // Each branch hides only the old choice's button and shows the new one, so
                        // the layout's initial visibility must agree with Start_ON. If Start_ON
                        // matches none of the three strings, the label animates but nothing
                        // changes.
                        if (MainActivity.Start_ON.equals(getString(R.string.start))) {
                            MainActivity.Start_ON = getString(R.string.rt);
                            Menu.setText(getString(R.string.rt));

                            button_start.setVisibility(View.INVISIBLE);
                            button_Rate.setVisibility(View.VISIBLE);
                        } else if (MainActivity.Start_ON.equals(getString(R.string.mg))) {
                            MainActivity.Start_ON = getString(R.string.start);
                            Menu.setText(getString(R.string.start));

                            button_more_games.setVisibility(View.INVISIBLE);
                            button_start.setVisibility(View.VISIBLE);
                        } else if (MainActivity.Start_ON.equals(getString(R.string.rt))) {
                            MainActivity.Start_ON = getString(R.string.mg);
                            Menu.setText(getString(R.string.mg));

                            button_Rate.setVisibility(View.INVISIBLE);
                            button_more_games.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning false does not consume the event, so the view's default touch handling
                // also runs.
                return false;
            }
        });

        Down.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Down.setBackgroundResource(R.drawable.btn_down1_2);
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        break;

                    case MotionEvent.ACTION_UP:

                        Menu.startAnimation(flip_out);

                        Down.setBackgroundResource(R.drawable.btn_down1_1);

                        // Down cycles the other way: start to more games, more games to rate, and
                        // rate to start. Two Up presses therefore land on the same choice as one
                        // Down press.
                        if (MainActivity.Start_ON.equals(getString(R.string.start))) {
                            MainActivity.Start_ON = getString(R.string.mg);
                            Menu.setText(getString(R.string.mg));

                            button_start.setVisibility(View.INVISIBLE);
                            button_more_games.setVisibility(View.VISIBLE);
                        } else if (MainActivity.Start_ON.equals(getString(R.string.mg))) {
                            MainActivity.Start_ON = getString(R.string.rt);
                            Menu.setText(getString(R.string.rt));

                            button_more_games.setVisibility(View.INVISIBLE);
                            button_Rate.setVisibility(View.VISIBLE);
                        } else if (MainActivity.Start_ON.equals(getString(R.string.rt))) {
                            MainActivity.Start_ON = getString(R.string.start);
                            Menu.setText(getString(R.string.start));

                            button_Rate.setVisibility(View.INVISIBLE);
                            button_start.setVisibility(View.VISIBLE);


                        }
                        break;
                }
                return false;
            }
        });

        button_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button_start.setBackgroundResource(R.drawable.btn1_2);
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        break;

                    case MotionEvent.ACTION_UP:

                        button_start.setBackgroundResource(R.drawable.btn1_1);

                        // Code 1 asks the host to start the game. Here the host is notified before
                        // the event is logged, while the other two buttons log first.
                        listener.onStartFragmentSelected(1);

                        // Each action button logs the same select_content event and differs only
                        // in its item id and name.
                        Bundle StartGame = new Bundle();
                        StartGame.putString(FirebaseAnalytics.Param.ITEM_ID, "start");
                        StartGame.putString(FirebaseAnalytics.Param.ITEM_NAME, "button_Start");
                        StartGame.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, StartGame);

                        break;
                }
                return false;
            }
        });

        button_more_games.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button_more_games.setBackgroundResource(R.drawable.btn1_2);
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        break;

                    case MotionEvent.ACTION_UP:

                        button_more_games.setBackgroundResource(R.drawable.btn1_1);

                        Bundle MoreGames = new Bundle();
                        MoreGames.putString(FirebaseAnalytics.Param.ITEM_ID, "more_games");
                        MoreGames.putString(FirebaseAnalytics.Param.ITEM_NAME, "button_More_games");
                        MoreGames.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, MoreGames);

                        // Code 2 is the more-games choice, handled by the host.
                        listener.onStartFragmentSelected(2);

                        break;
                }
                return false;
            }
        });

        button_Rate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        button_Rate.setBackgroundResource(R.drawable.btn1_2);
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        break;

                    case MotionEvent.ACTION_UP:

                        button_Rate.setBackgroundResource(R.drawable.btn1_1);

                        Bundle Rate = new Bundle();
                        Rate.putString(FirebaseAnalytics.Param.ITEM_ID, "rate");
                        Rate.putString(FirebaseAnalytics.Param.ITEM_NAME, "button_Rate");
                        Rate.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Rate);

                        // Code 3 is the rate choice, handled by the host.
                        listener.onStartFragmentSelected(3);

                        break;
                }
                return false;
            }
        });

        // The returned view carries all five listeners, which read and write the shared Start_ON
        // value.
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
