package com.alritra.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

/** Hands the SDK a game's Activity, client id and the stand-in server, and records the callbacks. */
public abstract class SdkTestBase {
    protected static SdkServer server;
    /** Each callback the game heard, as "login 0 msg", "pay 1 msg" or "share -2". */
    protected final List<String> heard = new ArrayList<>();
    protected Activity activity;

    @Before
    public void handInGame() throws Exception {
        if (server == null) {
            server = SdkServer.start(0);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKWrapper.getInstance().init(activity, "client1", server.url());
        WXAPIFactory.sentRequests.clear();
        SDKCallBacks.getIns().addLoginListener(new SDKCallBack.Login() {
            @Override
            public void callback(int onResult, String msg) {
                heard.add("login " + onResult + " " + msg);
            }
        });
        SDKCallBacks.getIns().setPayCallBack(new SDKCallBack.Pay() {
            @Override
            public void callback(int code, String msg) {
                heard.add("pay " + code + " " + msg);
            }
        });
        SDKCallBacks.getIns().setWeixinCallBack(new SDKCallBack.Weixin() {
            @Override
            public void callback(int code) {
                heard.add("share " + code);
            }
        });
    }

    /** Runs the main looper until a callback is heard; replies come back on it from the network. */
    protected String awaitHeard() throws InterruptedException {
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback heard", !heard.isEmpty());
        return heard.get(0);
    }
}
