package com.alritra.gamesdk.login;

import com.alritra.gamesdk.api.SDKCallBacks;

/** Tells the login listeners how a login ended. */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Result 0 with the SDK server's reply. */
    public void loginSuccess(String reply) {
        SDKCallBacks.getIns().onLoginCallback(0, reply);
    }

    /**
     * code must not be 0, which listeners read as success; CWeiXin forgets its saved token on 3.
     */
    public void loginFailed(int code, String msg) {
        SDKCallBacks.getIns().onLoginCallback(code, msg);
    }
}
