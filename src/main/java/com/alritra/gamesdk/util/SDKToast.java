/*
 * Shows a toast, short or of a given length, through the Activity handed to SDKWrapper.init, so it
 * depends on init having run.
 */
package com.alritra.gamesdk.util;

import android.widget.Toast;

import com.alritra.gamesdk.api.SDKWrapper;

/** Shows a toast on the game's Activity. */
public class SDKToast {

    public static void Toast(String msg) {
        Toast(msg, Toast.LENGTH_SHORT);
    }

    public static void Toast(String msg, int duration) {
        Toast.makeText(SDKWrapper.getInstance().getAct(), msg, duration).show();
    }
}
