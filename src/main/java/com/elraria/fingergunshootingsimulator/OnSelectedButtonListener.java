/*
 * Callbacks through which fragments report button presses, by index, and screen names to their
 * host activity.
 */
package com.elraria.fingergunshootingsimulator;

public interface OnSelectedButtonListener {
    void onStartFragmentSelected (int buttonIndex);
    void onSelectedFragment (int buttonIndex);
    void onGameFragment (int buttonIndex);
    void onDialogSelected (int buttonIndex);
    void onDialogRatingSelected (int buttonIndex);
    void onAnalytics (String screenName);
}
