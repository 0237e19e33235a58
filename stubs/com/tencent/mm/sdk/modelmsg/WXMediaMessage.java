/*
 * Stand-in for WeChat's open SDK (sign-in, share and pay through the WeChat app), which is not
 * served here. It keeps what the SDK hands it; it talks to no WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** What a message carries: a webpage or an image. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
