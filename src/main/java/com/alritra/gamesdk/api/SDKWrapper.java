package com.alritra.gamesdk.api;

import android.app.Activity;

import com.alritra.gamesdk.util.SDKToast;

import java.io.IOException;

/** Keeps what the game hands the SDK before use. */
public class SDKWrapper {
    /**
     * init must run before any other SDK call; until then all three getters return null.
     */
    private static final SDKWrapper instance = new SDKWrapper();

    private Activity act;
    private String clientId;
    private String serverUrl;

    public static SDKWrapper getInstance() {
        return instance;
    }

    /**
     * @param act       the game's Activity
     * @param clientId  the game's client id at the SDK server
     * @param serverUrl the SDK server's address, such as "https://sdk.example.com"
     */
    public void init(Activity act, String clientId, String serverUrl) {
        this.act = act;
        this.clientId = clientId;
        this.serverUrl = serverUrl;
    }

    public Activity getAct() {
        return act;
    }

    public String getClientId() {
        return clientId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /** An I/O failure is a network error: the player is told, and true is returned. */
    public boolean handledNetworkError(Throwable t) {
        if (t instanceof IOException) {
            // Shown on the game's Activity, so this needs the main thread, where ApiHelper
            // delivers errors.
            SDKToast.Toast("网络连接失败，请检查网络");
            return true;
        }
        // Other failures return false with nothing shown.
        return false;
    }
}
