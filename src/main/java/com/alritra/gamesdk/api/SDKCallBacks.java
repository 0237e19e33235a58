/*
 * Holds the game's callbacks in one shared instance. It keeps any number of login listeners,
 * called in the order they were added, and one pay callback and one WeChat callback, each replaced
 * by a later set.
 */
package com.alritra.gamesdk.api;

import java.util.ArrayList;
import java.util.List;

/** Keeps the game's callbacks and the SDK's own login listeners. */
public class SDKCallBacks {
    private static final SDKCallBacks ins = new SDKCallBacks();

    private final List<SDKCallBack.Login> loginListeners = new ArrayList<>();
    private SDKCallBack.Pay payCallBack;
    private SDKCallBack.Weixin weixinCallBack;

    public static SDKCallBacks getIns() {
        return ins;
    }

    public void addLoginListener(SDKCallBack.Login listener) {
        // Duplicates are kept, so a listener added twice is called twice for each result.
        loginListeners.add(listener);
    }

    /** Tells every login listener the result. */
    public void onLoginCallback(int code, String msg) {
        for (SDKCallBack.Login listener : loginListeners) {
            listener.callback(code, msg);
        }
    }

    public void setPayCallBack(SDKCallBack.Pay payCallBack) {
        this.payCallBack = payCallBack;
    }

    public SDKCallBack.Pay getPayCallBack() {
        return payCallBack;
    }

    public void setWeixinCallBack(SDKCallBack.Weixin weixinCallBack) {
        this.weixinCallBack = weixinCallBack;
    }

    public void onWeixinCallback(int code) {
        // With no WeChat callback set, the result is dropped without error.
        if (weixinCallBack != null) {
            weixinCallBack.callback(code);
        }
    }
}
