/*
 * Stand-in for WeChat's open SDK (sign-in, share and pay through the WeChat app), which is not
 * served here. It keeps what the SDK hands it; it talks to no WeChat.
 */
package com.tencent.mm.sdk.openapi;

/** A request handed to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
