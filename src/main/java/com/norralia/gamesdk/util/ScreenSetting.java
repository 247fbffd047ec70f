package com.norralia.gamesdk.util;

import android.content.Context;

import com.norralia.gamesdk.view.ViewSize;

public class ScreenSetting {

    // Sets the design width/height base (ViewSize.W/H) for the current orientation.
    public static void init(Context context) {
        // Call this again after a rotation so the base matches the new orientation.
        ViewSize.screenStatus(context);
    }
}
