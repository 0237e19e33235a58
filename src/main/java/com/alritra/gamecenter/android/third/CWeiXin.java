/*
 * Wraps the WeChat open SDK for login, sharing and in-app payment, and keeps one instance
 * reachable through a static field. The constructor registers the app id from resources and caches
 * whether the WeChat package is installed. It also hooks the SDK login callbacks so that result 3
 * wipes the stored refresh token. Login first tries the saved refresh token over HTTP and falls
 * back to an OAuth request sent through the SDK. The state and payTransaction values set before
 * each request can be read back through getters, and getPayData returns the last order passed to
 * AppPay.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKBitmapScale;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.WXUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class CWeiXin
{
    /**
     * Holds the flow started last: "login" from login or "getSnsUserInfo" from getSnsUserInfo.
     */
    public String authType;
    /**
     * The order passed to the latest AppPay call; getPayData returns it.
     */
    private PayEventData.PayData payData;

    private IWXAPI mWeChatApi = null;
    /**
     * The result of registerApp, set once in the constructor; the two share methods refuse to send
     * while it is false.
     */
    private boolean isInit = false;
    /**
     * Computed once in the constructor. Later calls use this cached value and do not check the
     * installed packages again.
     */
    private boolean isInstalled = false;
    public GameUtilModel.USERINFO mUserinfo;
    private Context context;
    private String wxPkgName = "com.tencent.mm";
    
    /**
     * Each constructor call overwrites this. getInstance returns null until one CWeiXin exists,
     * and the newest one after that.
     */
    private static CWeiXin instance = null;
    
    public static CWeiXin getInstance(){
    	return instance;
    }

    /**
     * Set just before each auth request to a prefix plus "@" and System.nanoTime(). getState
     * returns it and clearState resets it to null.
     */
    private String state = null;
    /**
     * Set by AppPay for the "weixin" pay type and overwritable through setPayTransaction.
     */
    private String payTransaction = null;

    public CWeiXin(Context context){
    	CWeiXin.instance = this;
    	
        this.context = context;
        String strID = ResourceUtil.getString(context,"WXAPPID");

        // The API object must exist before registerApp is called on it. The install check needs
        // the stored context, which is assigned above.
        mWeChatApi = WXAPIFactory.createWXAPI(context, strID);
        isInstalled = isInstalled(this.context, wxPkgName);
        isInit = mWeChatApi.registerApp(strID);

        SDKCallBacks.getIns().addLoginListener(new SDKCallBack.Login(){
            @Override
            public void callback(int onResult, String msg) {
                // Login result 3 makes the next login skip the refresh token and start a fresh
                // authorization.
                if (3 == onResult) {
                    clearToken();
                }
            }
        });
    }

    private boolean isInstalled(Context c, String packageName){
        boolean hasInstalled=false;
        // A linear scan of every installed package. A null packageName never matches, so the
        // result is false.
        List<PackageInfo> list = c.getPackageManager().getInstalledPackages(0);
        for(PackageInfo p:list){
            if(packageName != null && packageName.equals(p.packageName)){
                hasInstalled = true;
                break;
            }
        }
        return hasInstalled;
    }

    private void tip(String strErr){
        SDKToast.Toast(strErr, Toast.LENGTH_SHORT);
    }

    /**
     * Not installed reports login failure code 5. A non-empty saved refresh token takes the HTTP
     * refresh path; otherwise the SDK authorization request is sent.
     */
    public void login(){
        authType = "login";
        if (!isInstalled) {
            SDKToast.Toast("没有安装微信客户端");
            LoginManager.getInstance().loginFailed(5, "没有安装微信客户端");
        } else {
            String refreshToken = getRefreshToken();
            SDKLog.i("has refresh token:" + !TextUtils.isEmpty(refreshToken));
            if (TextUtils.isEmpty(refreshToken)) {
                authLogin();
            } else {
                refreshTokenLogin();
            }
        }
    }

    public void getSnsUserInfo(GameUtilModel.USERINFO _userinfo){
        authType = "getSnsUserInfo";
        // Unlike login, this path reports no failure callback when WeChat is missing; it only
        // toasts and logs.
        if (!isInstalled){
            SDKToast.Toast("没有安装微信客户端");
            SDKLog.e("getSnsUserInfo 没有安装微信客户端");
        } else {
            mUserinfo = _userinfo;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // For example, the state becomes "getSnsUserInfo@" followed by the nanosecond counter,
            // so each request carries a distinct value.
            state = "getSnsUserInfo@" + System.nanoTime();
            req.state = state;
            boolean t = mWeChatApi.sendReq(req);
            SDKLog.i("WeChat get user info api called result : " + t);
        }
    }

    private void authLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        state = "authLogin@" + System.nanoTime();
        req.state = state;
        boolean t = mWeChatApi.sendReq(req);
        SDKLog.i("WeChat authLogin api called result : " + t);
    }

    private void refreshTokenLogin() {
        Bundle params = new Bundle();
        params.putString("appid", ThirdSDKManager.getString("WXAPPID"));
        params.putString("grant_type", "refresh_token");
        params.putString("refresh_token", getRefreshToken());
        // The app id comes from ThirdSDKManager here, while the constructor reads it through
        // ResourceUtil.
        ApiHelper.getInstance().get("https://api.weixin.qq.com/sns/oauth2/refresh_token", params, false).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // A transport error reports code 2, or code 6 when SDKWrapper reports it handled
                // the error as a network failure.
                int code = 2;
                if (SDKWrapper.getInstance().handledNetworkError(throwable)) {
                    code = 6;
                }
                LoginManager.getInstance().loginFailed(code, "WeChat refresh_token failed!\n" + throwable.toString());
            }

            @Override
            public void onNext(JSONObject json) {
                // optInt returns 0 when errcode is absent, so a reply with no errcode counts as
                // success.
                int errcode = json.optInt("errcode");
                if (errcode == 0) {
                    String access_token = json.optString("access_token");
                    String refresh_token = json.optString("refresh_token");
                    String openid = json.optString("openid");

                    // The refresh token returned in the reply replaces the saved one before the
                    // SNS login runs, so the next login uses the new token.
                    saveRefreshToken(refresh_token);
                    SDKLog.i("openId========>" + openid);
                    SDKSnsLogin.getIns().snsLogin("wx:" + openid, access_token);

                } else {
                    // Any non-zero errcode, such as an expired refresh token, falls back to a full
                    // authorization request.
                    authLogin();
                }
            }
        });
    }

    /*
     * 微信网页分享 参数 strTitle是 分享的标题 strContext是 微信分享的 描述内容
     * nPicRes，应该是本地资源的id，或者为0 strShareUrl是分享出去的url，目前没有实现分享其他数据
     * nType为0时分享到朋友圈，否则分享给好友
     * picFilePath, 如果nPicRes为0，从该文件读取缩略图
     */
    public boolean SendApp(String strTitle, String strContext, int nPicRes, String strShareUrl,	
                           int nType,String picFilePath){

        // Stays false when the app is not registered, WeChat is missing, no thumbnail could be
        // loaded, or sendReq fails.
        boolean bSend = false;
        if (!isInit){
            SDKLog.e("app registed failed...");
        } else if(!isInstalled){
            tip("没有安装微信客户端");
        } else {
            SDKLog.i("Send WX web news, Check OK, begin to share...");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = strShareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title =strTitle;
            msg.description = strContext;

            Bitmap thumb = null;
            // A non-zero resource id wins; picFilePath is read only when nPicRes is 0.
            if (nPicRes != 0){
                thumb = BitmapFactory.decodeResource(SDKWrapper.getInstance().getAct().getResources(), nPicRes);
            } else if (picFilePath != null && picFilePath.length() > 0){
                thumb = BitmapFactory.decodeFile(picFilePath);
            }

            if (thumb == null){
                SDKLog.e("微信分享用的缩略图为空，分享失败");
                tip("提取缩略图失败，分享失败");
            } else {
                // An image wider or taller than 48 is forced to 48x48, so the aspect ratio is lost.
                if (thumb.getWidth() > 48 || thumb.getHeight() > 48) {
                    SDKLog.i("缩略图太大，压缩一下");
                    thumb = SDKBitmapScale.scaleImg(thumb, 48, 48);
                }

                msg.thumbData = WXUtil.bmpToByteArray(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // buildTransaction gives a tag such as "webpage" followed by the current
                // milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // nType 0 posts to the timeline; any other value sends to a chat session.
                req.scene = nType == 0 ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                bSend = mWeChatApi.sendReq(req);
                if (bSend){
                    SDKLog.i("Share OK>>>>");
                } else {
                    tip("微信分享失败");
                    SDKLog.i("Share failed>>>>>");
                }
            }
        }
        return bSend;
    }

    // 微信分享图片
    public boolean SendPicToWeChat(String strTitle,String strContext,int nIconId,String strPic, int nType){
        return SendPicToWeChat(strPic, nType);
    }

    public boolean SendPicToWeChat(String strPicFile, int nType)
    {
        // Failures are reported through onWeixinCallback: -3 when the app is not registered or the
        // file cannot be decoded, and -2 when WeChat is missing.
        boolean bSend = false;
        if (!isInit){
            SDKCallBacks.getIns().onWeixinCallback(-3);
            SDKLog.e("app registed failed...");
        } else if(!isInstalled){
            SDKCallBacks.getIns().onWeixinCallback(-2);
            tip("没有安装微信客户端");
        } else {
            SDKLog.i("Send WX pic news, Check OK, begin to share...");
            Bitmap bmp = BitmapFactory.decodeFile(strPicFile);
            if (bmp == null){
                SDKLog.e("bmp error...");
                SDKCallBacks.getIns().onWeixinCallback(-3);
            } else {
                WXImageObject imgObj = new WXImageObject(bmp);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;

                // 设置缩略图
                int size = 48;
                int x = bmp.getWidth();
                int y = bmp.getHeight();
                // Scales the shorter side to 48 and the longer side in proportion. For example,
                // 1080x720 gives x = 1080*48/720 = 72 and y = 48. A square 500x500 goes to the
                // else branch and becomes 48x48.
                if (x > y){
                    x = x * size / y;
                    y = size;
                } else {
                    y = y * size / x;
                    x = size;
                }
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, x, y, true);
                // The full-size bitmap is recycled once the thumbnail has been made from it; only
                // thumbBmp is used after this.
                bmp.recycle();
                msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = nType == 0 ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;
                bSend = mWeChatApi.sendReq(req);
                if (bSend){
                    SDKLog.i("Share OK>>>>");
                } else {
                    tip("微信分享失败");
                    SDKLog.i("Share failed>>>>>");
                }

            }
        }
        return bSend;
    }

    /**
     * Sends a fixed web page card to a chat session without checking registration or installation;
     * there is no return value or callback.
     */
    public void helpPay(PayEventData.PayData payData){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.game-portal.example";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "帮我付个帐";
        msg.description = "帮我买个道具吧";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWeChatApi.sendReq(req);
    }

    /**
     * Appends System.currentTimeMillis() to the type, for example "pay" followed by the digits. A
     * null type yields only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * "wxcode" opens the QR screen and "weixin" starts an in-app payment. Any other pay type does
     * nothing, although payData is still stored.
     */
    public void AppPay(PayEventData.PayData payData) {
        this.payData = payData;
        String paytype = payData.payType.paytype;
        SDKLog.i("weixinPay paytype is  " + paytype);
        if ("wxcode".equals(paytype)) {
            // The QR screen receives the chargeData "payData" string as its link; optString yields
            // an empty string when the key is missing.
            String url = payData.orderInfo.chargeData.optString("payData");
            QRCodeUtil.createQRCodeBitmap(url, 200, 200);
            Activity act = AlriTra.getAct();
            AlriTraWxCodeActivity.pay(act, url, "wxcode");
            SDKLog.i("weixin code url is " + url);
        } else if ("weixin".equals(paytype)) {
            if (!isInstalled){
                String msg = "没有安装微信客户端";
                tip(msg);
                SDKCallBacks.getIns().getPayCallBack().callback(-1,msg);
            } else {

                // If any of the seven chargeData fields is missing, the pay callback hears -1.
                try {
                    OrderInfo orderInfo = payData.orderInfo;
                    JSONObject jo = orderInfo.chargeData;
                    // getString throws JSONException for any missing key, so the request is built
                    // only when every field is present.
                    String appId = jo.getString("appid");
                    String partnerId = jo.getString("partnerid");
                    String prepayId = jo.getString("prepayid");
                    String packageValue = jo.getString("package");
                    String nonceStr = jo.getString("noncestr");
                    String timeStamp = jo.getString("timestamp");
                    String sign = jo.getString("sign");

                    PayReq request = new PayReq();
                    request.appId = appId;
                    request.partnerId = partnerId;
                    request.prepayId = prepayId;
                    request.packageValue = packageValue;
                    request.nonceStr = nonceStr;
                    request.timeStamp = timeStamp;
                    request.sign = sign;
                    // The same tag goes into extData and payTransaction, so getPayTransaction
                    // returns the value sent with this request.
                    payTransaction = buildTransaction("pay");
                    SDKLog.i("payTransaction before send req : " + payTransaction);
                    request.extData = payTransaction;
                    mWeChatApi.sendReq(request);

                } catch (JSONException e) {
                    SDKLog.e("WeiXinPay JSON wrong");
                    SDKCallBacks.getIns().getPayCallBack().callback(-1, "微信支付参数错误");
                }
            }
        }
    }

    public String getPayTransaction(){
        return payTransaction;
    }

    public void setPayTransaction(String t){
        payTransaction = t;
    }

    public PayEventData.PayData getPayData() {
        return payData;
    }

    /**
     * Reads and writes of state through these two methods are synchronized on this instance.
     */
    public synchronized String getState() {
        return state;
    }

    public synchronized void clearState() {
        state = null;
    }

    private String getRefreshToken() {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The key is the client id plus "_refresh_token", inside a preferences file named after
        // the package. A missing entry reads as an empty string.
        return sp.getString(SDKWrapper.getInstance().getClientId() + "_refresh_token", "");
    }

    private void saveRefreshToken(String value) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SDKLog.i("save refresh token:key:" + SDKWrapper.getInstance().getClientId() + "_refresh_token");
        // apply writes asynchronously, and the value is visible to a following getRefreshToken.
        sp.edit().putString(SDKWrapper.getInstance().getClientId() + "_refresh_token", value).apply();
    }

    public void clearToken() {
        // Stores an empty string instead of deleting the key; login treats an empty token as
        // absent.
        saveRefreshToken("");
    }
}
