/*
 * Sends a third-party account id and token, plus the client id, to the SDK server's /sns/login.
 * LoginManager then passes the reply or the failure to every login listener as a login result.
 */
package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.login.LoginManager;

import org.json.JSONObject;

import rx.Subscriber;

/** Logs a player in at the SDK server with a third party's account id and token. */
public class SDKSnsLogin {
    private static final SDKSnsLogin ins = new SDKSnsLogin();

    public static SDKSnsLogin getIns() {
        return ins;
    }

    public void snsLogin(String snsId, String token) {
        Bundle params = new Bundle();
        params.putString("snsId", snsId);
        params.putString("token", token);
        ApiHelper.getInstance().get(SDKWrapper.getInstance().getServerUrl() + "/sns/login", params, true).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // An I/O failure makes SDKWrapper show the player a network toast and is reported
                // as 6; any other error is reported as 2.
                int code = SDKWrapper.getInstance().handledNetworkError(throwable) ? 6 : 2;
                LoginManager.getInstance().loginFailed(code, "sns login failed!\n" + throwable);
            }

            @Override
            public void onNext(JSONObject json) {
                // A reply with no code field reads as -1, so it fails with 2 and the reply's msg.
                if (json.optInt("code", -1) == 0) {
                    LoginManager.getInstance().loginSuccess(json.toString());
                } else {
                    LoginManager.getInstance().loginFailed(2, json.optString("msg"));
                }
            }
        });
    }
}
