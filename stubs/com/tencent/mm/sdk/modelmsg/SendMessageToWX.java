/*
 * Stand-in for WeChat's open SDK (sign-in, share and pay through the WeChat app), which is not
 * served here. It keeps what the SDK hands it; it talks to no WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.openapi.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
