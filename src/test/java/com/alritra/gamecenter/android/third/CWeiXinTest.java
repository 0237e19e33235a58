/*
 * Checks the WeChat bridge CWeiXin under Robolectric. The cases cover login with and without a
 * saved refresh token, user info requests, webpage and picture shares with their thumb sizes,
 * help-pay shares, and the weixin and wxcode pay channels. Each case reads either the newest
 * request in WXAPIFactory.sentRequests or what reached the callbacks through heard and awaitHeard
 * from SdkTestBase.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alritra.gamesdk.SdkTestBase;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CWeiXinTest extends SdkTestBase {

    /**
     * Installing a package named com.tencent.mm in the shadow package manager makes WeChat count
     * as installed; passing false leaves it out, so the not-installed paths run.
     */
    private CWeiXin weixin(boolean installed) {
        if (installed) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            shadowOf(activity.getPackageManager()).installPackage(wechat);
        }
        return new CWeiXin(activity);
    }

    /**
     * The newest request is the last one in sentRequests; if the list is empty, get(-1) throws and
     * the case fails.
     */
    private Object lastSent() {
        return WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
    }

    /**
     * Saves the token under client1_refresh_token in the preferences named after the package;
     * commit writes it at once, so the next login sees it.
     */
    private void saveRefreshToken(String token) {
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("client1_refresh_token", token).commit();
    }

    /**
     * Writes a blank PNG of the given size to a temp file and returns its path, for shares that
     * read their picture from a file.
     */
    private String pngFile(int width, int height) throws Exception {
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void loginWithoutTokenAsksWeChatToAuthorize() {
        CWeiXin weixin = weixin(true);
        weixin.login();
        SendAuth.Req req = (SendAuth.Req) lastSent();
        assertEquals("snsapi_userinfo", req.scope);
        assertTrue(req.state.startsWith("authLogin@"));
        assertEquals(weixin.getState(), req.state);
    }

    @Test
    public void loginWithoutWeChatFailsWith5() {
        // Without WeChat, nothing is sent and login fails with 5 at once; heard is read directly,
        // with no waiting.
        weixin(false).login();
        assertEquals("login 5 没有安装微信客户端", heard.get(0));
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
    }

    @Test
    public void savedTokenWithoutNetworkFailsWith6() throws Exception {
        saveRefreshToken("r1");
        weixin(true).login();
        // With a token saved, login sends no auth request to WeChat and goes to the network
        // instead; here that fails with code 6.
        assertTrue(awaitHeard().startsWith("login 6 WeChat refresh_token failed!"));
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
    }

    @Test
    public void loginResult3ClearsTheSavedToken() {
        saveRefreshToken("r1");
        CWeiXin weixin = weixin(true);
        // CWeiXin is created before the failure, so it hears result 3; afterwards login sends a
        // SendAuth request even though a token was saved.
        LoginManager.getInstance().loginFailed(3, "token expired");
        weixin.login();
        assertTrue(lastSent() instanceof SendAuth.Req);
    }

    @Test
    public void snsLoginReplyReachesListenersAs0() throws Exception {
        // The reply JSON is the listener message after "login 0 "; it must carry back the same
        // snsId and a positive userId.
        SDKSnsLogin.getIns().snsLogin("wx:openid1", "access1");
        String result = awaitHeard();
        assertTrue(result, result.startsWith("login 0 "));
        JSONObject reply = new JSONObject(result.substring("login 0 ".length()));
        assertEquals("wx:openid1", reply.getString("snsId"));
        assertTrue(reply.getInt("userId") > 0);
    }

    @Test
    public void userInfoRequestIsTaggedForUserInfo() {
        CWeiXin weixin = weixin(true);
        GameUtilModel.USERINFO userinfo = new GameUtilModel.USERINFO();
        weixin.getSnsUserInfo(userinfo);
        SendAuth.Req req = (SendAuth.Req) lastSent();
        assertEquals("snsapi_userinfo", req.scope);
        assertTrue(req.state.startsWith("getSnsUserInfo@"));
        assertSame(userinfo, weixin.mUserinfo);
    }

    @Test
    public void webpageShareTakesItsThumbFromResourceOrFile() throws Exception {
        CWeiXin weixin = weixin(true);
        // With a drawable resource and no file, the thumb comes from the resource and is at most
        // 48 pixels wide; scene 0 is the timeline.
        assertTrue(weixin.SendApp("title", "text", android.R.drawable.ic_delete, "http://game.example/s", 0, null));
        SendMessageToWX.Req req = (SendMessageToWX.Req) lastSent();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("title", req.message.title);
        assertEquals("http://game.example/s", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth() <= 48);

        // A 100x60 file gives a thumb of exactly 48x48, so webpage shares do not keep the
        // picture's ratio.
        assertTrue(weixin.SendApp("title", "text", 0, "http://game.example/s", 1, pngFile(100, 60)));
        req = (SendMessageToWX.Req) lastSent();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(48, thumb.getWidth());
        assertEquals(48, thumb.getHeight());

        assertTrue(weixin.SendApp("title", "text", 0, "http://game.example/s", 1, pngFile(40, 600)));
        req = (SendMessageToWX.Req) lastSent();
        thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(48, thumb.getHeight());

        // With neither a resource nor a file, SendApp returns false and sends nothing, so the
        // count stays at 3 from the shares above.
        assertFalse(weixin.SendApp("title", "text", 0, "http://game.example/s", 1, null));
        assertEquals(3, WXAPIFactory.sentRequests.size());
    }

    @Test
    public void pictureShareKeepsTheThumbRatio() throws Exception {
        assertTrue(weixin(true).SendPicToWeChat("title", "text", 0, pngFile(960, 480), 1));
        SendMessageToWX.Req req = (SendMessageToWX.Req) lastSent();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // Picture shares keep the ratio: a 960x480 picture gets a thumb 48 high and 48 * 960 / 480
        // = 96 wide, while the image data keeps the full 960 width.
        assertEquals(96, thumb.getWidth());
        assertEquals(48, thumb.getHeight());
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        assertEquals(960, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
    }

    @Test
    public void pictureShareFailuresReachTheShareCallback() {
        assertFalse(weixin(false).SendPicToWeChat("/no/such.png", 0));
        assertFalse(weixin(true).SendPicToWeChat("/no/such.png", 0));
        // Without WeChat the share callback hears -2, and with WeChat but no file it hears -3;
        // both calls return false.
        assertEquals("[share -2, share -3]", heard.toString());
    }

    @Test
    public void helpPaySharesAWebpageToAChat() throws Exception {
        weixin(true).helpPay(payData("weixin", "o1", "{}"));
        SendMessageToWX.Req req = (SendMessageToWX.Req) lastSent();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("帮我付个帐", req.message.title);
        assertTrue(req.message.mediaObject instanceof WXWebpageObject);
    }

    @Test
    public void weixinPaySendsAPayReq() throws Exception {
        CWeiXin weixin = weixin(true);
        weixin.AppPay(payData("weixin", "o1", "{appid:'wxa',partnerid:'p1',prepayid:'pre1',package:'Sign=WXPay',"
                + "noncestr:'n1',timestamp:'1700000000',sign:'s1'}"));
        PayReq req = (PayReq) lastSent();
        assertEquals("wxa", req.appId);
        assertEquals("pre1", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("s1", req.sign);
        // Fields are copied from chargeData, such as prepayid to prepayId and package to
        // packageValue, and extData equals getPayTransaction.
        assertEquals(weixin.getPayTransaction(), req.extData);
    }

    @Test
    public void weixinPayWithoutWeChatOrWithAFieldMissing() throws Exception {
        weixin(false).AppPay(payData("weixin", "o1", "{}"));
        assertEquals("[pay -1 没有安装微信客户端]", heard.toString());
        // With WeChat installed but only appid in chargeData, pay fails with -1 and a different
        // message, and still nothing is sent.
        weixin(true).AppPay(payData("weixin", "o1", "{appid:'wxa'}"));
        assertEquals("[pay -1 没有安装微信客户端, pay -1 微信支付参数错误]", heard.toString());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
    }

    @Test
    public void wxcodePayOpensTheCodePage() throws Exception {
        // The wxcode channel sends nothing to WeChat; it starts AlriTraWxCodeActivity with
        // chargeData's payData as the url extra.
        weixin(true).AppPay(payData("wxcode", "o1", "{payData:'weixin://wxpay/bizpayurl?pr=abc'}"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlriTraWxCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("weixin://wxpay/bizpayurl?pr=abc", started.getStringExtra("url"));
    }
}
