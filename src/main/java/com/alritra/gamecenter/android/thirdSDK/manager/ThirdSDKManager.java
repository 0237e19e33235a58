package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.ResourceUtil;

public class ThirdSDKManager {

    /** The named string resource of the game. */
    public static String getString(String key) {
        // Reads through the Activity from SDKWrapper.init; an unknown key throws
        // Resources.NotFoundException.
        return ResourceUtil.getString(SDKWrapper.getInstance().getAct(), key);
    }
}
