/*
 * Runs a game's use of the SDK under Robolectric and prints what happens at each step. It starts
 * an SDK server and marks WeChat as installed, then hands the SDK its Activity, the server address
 * and three callbacks that only print. It then drives a WeChat login, two picture shares, a WeChat
 * payment and a UnionPay payment. Server replies are posted to the main looper, so the final loop
 * has to idle it for them to reach the callbacks.
 */
package example;

import static com.alritra.gamesdk.SdkTestBase.payData;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.alritra.gamecenter.android.third.CWeiXin;
import com.alritra.gamecenter.android.third.UnionPay;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** A game using the SDK, run under Robolectric against the stand-ins in stubs/. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // The server's url() goes to init below, so every SDK request made in this run is sent to
        // this server.
        SdkServer server = SdkServer.start(0);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(wechat); // the player has WeChat

        // The game hands the SDK its Activity, client id and server address, and its callbacks.
        SDKWrapper.getInstance().init(game, "demo-game", server.url());
        // Login listeners are added to a list and each one hears every login result; the pay and
        // WeChat callbacks are single slots that a later set would replace.
        SDKCallBacks.getIns().addLoginListener((code, msg) -> System.out.println("login callback: " + code + " " + msg));
        SDKCallBacks.getIns().setPayCallBack((code, msg) -> System.out.println("pay callback: " + code + " " + msg));
        SDKCallBacks.getIns().setWeixinCallBack(code -> System.out.println("share callback: " + code));

        CWeiXin weixin = new CWeiXin(game);
        weixin.login();

        // The share reads its picture from a file path, so a 960x480 PNG is written to the cache
        // dir first; CWeiXinTest expects a picture of this size to get a 96x48 thumb.
        File picture = new File(game.getCacheDir(), "score.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(960, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        weixin.SendPicToWeChat(picture.getPath(), 1);
        // CWeiXinTest expects a path with no file, with WeChat installed, to make SendPicToWeChat
        // return false and the share callback hear -3.
        weixin.SendPicToWeChat("/sdcard/missing.png", 1);

        // For the weixin channel, chargeData must hold all of appid, partnerid, prepayid, package,
        // noncestr, timestamp and sign; CWeiXinTest shows that chargeData holding only appid ends
        // in pay -1 and no PayReq.
        weixin.AppPay(payData("weixin", "w1", "{appid:'wxa',partnerid:'1900000109',prepayid:'wx201410272009395522657a690389285100',"
                + "package:'Sign=WXPay',noncestr:'5K8264ILTKCH16CQ',timestamp:'1414488825',sign:'C380BEC2BFD727A4B6845133519F3AD6'}"));
        // Prints each request handed to the WeChat API so far, in order: the login's auth request,
        // the share that found its file, and the pay request.
        for (BaseReq req : WXAPIFactory.sentRequests) {
            System.out.println("WeChat received: " + describe(req));
        }

        UnionPay unionPay = new UnionPay();
        unionPay.init(game);
        unionPay.thirdSDKPay(payData("unionpay", "u1", "{tn:'201912061234567890'}"));
        System.out.println("UnionPay asked to pay: tn " + UPPayAssistEx.lastTn + ", mode " + UPPayAssistEx.lastMode);
        server.markPaid("u1"); // UnionPay told the SDK server that the order is paid
        unionPay.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        unionPay.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));

        for (int i = 0; i < 100; i++) { // replies from the SDK server arrive on the main thread
            // Each pass runs the tasks queued on the main looper, which is where ApiHelper
            // delivers replies; the sleep gives the io threads time, about one second over 100
            // passes of 10 ms.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
    }

    /**
     * Labels a request by its type: an auth request shows its scope and state, a share decodes its
     * thumbData to print the thumb's size, and any other request is cast to PayReq.
     */
    private static String describe(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            return "auth request, scope " + ((SendAuth.Req) req).scope + ", state " + ((SendAuth.Req) req).state;
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            Bitmap thumb = BitmapFactory.decodeByteArray(share.message.thumbData, 0, share.message.thumbData.length);
            return "share " + share.transaction + " to scene " + share.scene + ", thumb " + thumb.getWidth() + "x" + thumb.getHeight();
        }
        PayReq pay = (PayReq) req;
        return "pay request, prepayId " + pay.prepayId + ", extData " + pay.extData;
    }
}
