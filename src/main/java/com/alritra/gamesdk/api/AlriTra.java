/*
 * Gives code access to the game's Activity as kept by SDKWrapper.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;

public class AlriTra {

    public static Activity getAct() {
        return SDKWrapper.getInstance().getAct();
    }
}
