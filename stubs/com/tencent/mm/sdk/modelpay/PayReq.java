/*
 * Stand-in for WeChat's open SDK (sign-in, share and pay through the WeChat app), which is not
 * served here. It keeps what the SDK hands it; it talks to no WeChat.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
