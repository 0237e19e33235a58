/*
 * Reports push message events to the SDK server and hands received messages to TyNotifyReceiver,
 * where the game reads them later.
 */
package com.alritra.gamesdk.push;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.notify.TyNotifyReceiver;
import com.alritra.gamesdk.notify.model.PushMessage;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

import rx.Subscriber;

public class TYPushManager {
    private static final TYPushManager instance = new TYPushManager();

    public static TYPushManager getInstance() {
        return instance;
    }

    /** Reports a push event, such as a click or a delete, to the SDK server. */
    public void feedback(String typushid, String event) {
        Bundle params = new Bundle();
        params.putString("typushid", typushid);
        params.putString("event", event);
        // The report goes to /push/feedback with typushid, event and the client id. The reply and
        // any error are only logged, so a failed report is neither retried nor passed to the game.
        ApiHelper.getInstance().get(SDKWrapper.getInstance().getServerUrl() + "/push/feedback", params, true).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                SDKLog.e("push feedback failed: " + throwable);
            }

            @Override
            public void onNext(JSONObject json) {
                SDKLog.i("push feedback: " + json);
            }
        });
    }

    /** Hands the message to the game, which reads it with TyNotifyReceiver.getPersistedMsg. */
    public void onReceivePushMsg(PushMessage msg) {
        // The Activity passed is the one given to SDKWrapper.init.
        TyNotifyReceiver.persistPushMsg(SDKWrapper.getInstance().getAct(), msg);
    }
}
