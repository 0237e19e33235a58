/*
 * Sets up every SDK test before it runs and gives it tools to wait for results. It starts one
 * shared loopback server, builds a Robolectric Activity, points SDKWrapper at that Activity, the
 * client id "client1" and the server's url, and clears the WeChat request log. It then registers
 * login, pay and share callbacks that write what they receive into a list. Tests check that list
 * through await and awaitHeard, and build pay requests with payData.
 */
package com.alritra.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

/** Hands the SDK a game's Activity, client id and the stand-in server, and records the callbacks. */
public abstract class SdkTestBase {
    /**
     * Static, so one server is shared by every test and every subclass in the JVM; it is never
     * stopped, so the orders it has marked paid and the feedback it has received carry over from
     * test to test.
     */
    protected static SdkServer server;
    /** Each callback the game heard, as "login 0 msg", "pay 1 msg" or "share -2". */
    protected final List<String> heard = new ArrayList<>();
    protected Activity activity;

    @Before
    public void handInGame() throws Exception {
        // The null check starts the server only on the first test; port 0 makes it bind to any
        // free port.
        if (server == null) {
            server = SdkServer.start(0);
        }
        // setup() takes the Activity through create, start and resume, so the SDK gets an Activity
        // that is already running.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKWrapper.getInstance().init(activity, "client1", server.url());
        // sentRequests is a static list, so without this clear one test would see requests that
        // another test sent.
        WXAPIFactory.sentRequests.clear();
        SDKCallBacks.getIns().addLoginListener((code, msg) -> heard.add("login " + code + " " + msg));
        SDKCallBacks.getIns().setPayCallBack((code, msg) -> heard.add("pay " + code + " " + msg));
        SDKCallBacks.getIns().setWeixinCallBack(code -> heard.add("share " + code));
    }

    /** Runs the main looper, where replies from the network arrive, until done. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with 10 ms sleeps, about five seconds plus the time spent idling.
        // Each idle() runs whatever is queued on the main looper, so replies that the network
        // posts there get delivered between checks.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition that only became true on the last round
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns the first callback heard, not the latest one, so a test that expects a single
     * callback reads exactly that one.
     */
    protected String awaitHeard() throws InterruptedException {
        await(() -> !heard.isEmpty());
        return heard.get(0);
    }

    /**
     * chargeData is parsed by org.json, which also accepts keys without quotes and strings in
     * single quotes, so a value such as "{tn:'tn-u1'}" works; invalid text throws JSONException.
     */
    public static PayEventData.PayData payData(String paytype, String orderId, String chargeData) throws Exception {
        PayEventData.PayData payData = new PayEventData.PayData();
        payData.payType = new PayEventData.PayType();
        payData.payType.paytype = paytype;
        payData.orderInfo = new OrderInfo();
        payData.orderInfo.platformOrderId = orderId;
        payData.orderInfo.chargeData = new JSONObject(chargeData);
        return payData;
    }
}
