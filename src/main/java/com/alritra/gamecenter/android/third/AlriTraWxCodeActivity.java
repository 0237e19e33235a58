/*
 * Shows a payment link as a QR code on a separate screen; CWeiXin.AppPay opens it for the "wxcode"
 * pay type. The static pay method stores the link in the Intent's extras under KEY_URL and starts
 * the activity. The base class's call to init then reads it back, renders a 200x200 QR bitmap into
 * the code image view and makes the return image finish the activity. The layout is found by name
 * in getContentLayoutId.
 */
package com.alritra.gamecenter.android.third;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alritra.gamesdk.activity.AlriTraBaseActivity;
import com.alritra.gamesdk.util.SDKLog;

public class AlriTraWxCodeActivity extends AlriTraBaseActivity {
    private static final String KEY_URL = "url";
    private boolean initResume = true;
    private String url = null;

    /**
     * The url is the only value placed in the Intent; the paytype parameter is ignored.
     */
    public static void pay(Context context, String url, String paytype) {
        Bundle data = new Bundle();
        data.putString(KEY_URL, url);
        Intent intent = new Intent(context, AlriTraWxCodeActivity.class);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected void setupComponent() {

    }

    @Override
    protected void freeComponent() {

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void init(Bundle savedInstanceState) {
        SDKLog.i("init");

        initResume = true;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(KEY_URL)) {
                url = extras.getString(KEY_URL);
            }
        }
        // An empty or missing url skips both the QR drawing and the return image's listener, so
        // the screen stays blank.
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(url, 200, 200);
            ImageView alritra_iv_wxcode = (ImageView) findViewById("alritra_iv_wxcode");
            ImageView alritra_iv_return = (ImageView)findViewById("alritra_iv_return");
            alritra_iv_wxcode.setImageBitmap(bitmap);
            alritra_iv_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKLog.i("onResume");
    }

    @Override
    public int getContentLayoutId() {
        return getLayoutId("alritra_wxcode_activity");
    }

}
