/*
 * Stand-in for WeChat's open SDK (sign-in, share and pay through the WeChat app), which is not
 * served here. It keeps what the SDK hands it; it talks to no WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.openapi.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
