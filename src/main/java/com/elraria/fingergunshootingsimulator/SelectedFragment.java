/*
 * Shows the object-choice screen. Each time its view is built it clears the previous choice, hides
 * the lock on the second object if that object is unlocked, and keeps Next hidden until an object
 * is picked. Touch listeners play the shared click on press and act on release. They write the
 * choice into MainActivity's static fields (Object1Choosen, Object2Choosen, mMode) and log a
 * Firebase select event. Navigation and the unlock dialog are not handled here but passed to the
 * host as onSelectedFragment indexes 0, 1 and 2.
 */
package com.elraria.fingergunshootingsimulator;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SelectedFragment extends Fragment {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);

        // Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext()); //object
        // Names this screen for Firebase, and the host is told the same name so its onStop report
        // can include it.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "SelectScreen", null /* class override */);

        // The host must implement OnSelectedButtonListener; any other activity makes this cast
        // throw ClassCastException.
        final OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onAnalytics("SelectScreen");

        // A rebuilt view always starts with nothing chosen, matching the hidden Next button below;
        // mMode keeps its last value.
        MainActivity.Object1Choosen = false;
        MainActivity.Object2Choosen = false;

        // Reads the static flag that LoadLocked sets at startup and onDialogSelected sets after an
        // unlock.
        if (MainActivity.Object2Unlocked){
            View locked2 = rootView.findViewById(R.id.btn_lock);
            locked2.setVisibility(View.INVISIBLE);
        }

        final ImageButton Next = rootView.findViewById(R.id.btn_next);
        final View Next_text = rootView.findViewById(R.id.btn_next_text);
        ImageButton Back = rootView.findViewById(R.id.btn_back);
        Next.setVisibility(View.INVISIBLE);
        Next_text.setVisibility(View.INVISIBLE);
        final ImageButton object_1 = rootView.findViewById(R.id.object_1);
        final ImageButton object_2 = rootView.findViewById(R.id.object_2);
        // The drawables ending in _1 are the unselected look and those ending in _2 the selected
        // one, as the release handlers below swap them.
        object_1.setBackgroundResource(R.drawable.object1_1);
        object_2.setBackgroundResource(R.drawable.object2_1);

        object_1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Press plays the click and release makes the choice; returning false leaves the
                // event to the button's own handling.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1, 1, 0, 0, 1);
                    }break;

                    case MotionEvent.ACTION_UP: {

                        // Each choice counts as an action toward the next interstitial.
                        MainActivity.InterstitialCounter++;

                        object_1.setBackgroundResource(R.drawable.object1_2);
                        object_2.setBackgroundResource(R.drawable.object2_1);
                        MainActivity.Object1Choosen = true;
                        MainActivity.Object2Choosen = false;
                        // Mode 1 pairs with the first object; the second object's handler writes
                        // 2.
                        MainActivity.mMode = 1;
                        Next.setVisibility(View.VISIBLE);
                        Next_text.setVisibility(View.VISIBLE);

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "type");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "object_1");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
        object_2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1, 1, 0, 0, 1);
                    }break;

                    case MotionEvent.ACTION_UP: {

                        // While the second object is locked, releasing on it asks the host to open
                        // the unlock dialog (index 1) instead of selecting it. The analytics event
                        // below is logged either way.
                        if (!MainActivity.Object2Unlocked) {
                            listener.onSelectedFragment(1);
                        }
                        else{

                            MainActivity.InterstitialCounter++;

                            object_1.setBackgroundResource(R.drawable.object1_1);
                            object_2.setBackgroundResource(R.drawable.object2_2);
                            MainActivity.Object1Choosen = false;
                            MainActivity.Object2Choosen = true;
                            Next.setVisibility(View.VISIBLE);
                            Next_text.setVisibility(View.VISIBLE);
                            MainActivity.mMode = 2;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "type");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "object_2");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    }break;
                    default:break;
                }
                return false;
            }
        });
        Next.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        MainActivity.SP.play(MainActivity.ClickSoundID, 1, 1, 0, 0, 1);
                    }break;

                    case MotionEvent.ACTION_UP: {
                        // Index 2 makes the host raise the counter and go to the game through
                        // showGoogleADS.
                        listener.onSelectedFragment(2);
                    }break;
                    default:break;
                }
                return false;
            }
        });
        Back.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    // Back reacts only to release and plays no sound here; the host's
                    // onBackPressed plays the click.
                    case MotionEvent.ACTION_UP: {
                        listener.onSelectedFragment(0);
                    } break;
                    default:break;
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reasserted on resume so the screen is portrait again when the user returns to it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }// End onResume
}
