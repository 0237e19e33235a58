/*
 * Stand-in for WeChat's open SDK (sign-in, share and pay through the WeChat app), which is not
 * served here. It keeps what the SDK hands it; it talks to no WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    /** The image as PNG bytes, copied when built, so the bitmap may be recycled after. */
    public byte[] imageData;

    public WXImageObject(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
