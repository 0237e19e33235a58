/*
 * Shows a payment link as a scannable QR code on its own screen. The static pay method puts the
 * link into the launch Intent's extras under KEY_URL and starts this activity. The base class then
 * calls init, which reads the link back, draws it as a 200x200 QR bitmap into the layout's image
 * view and makes the return image close the screen. getContentLayoutId picks the layout by its
 * resource name.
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

public class AlriTraAliCodeActivity extends AlriTraBaseActivity {
    private static final String KEY_URL = "url";
    private boolean initResume = true;
    private String url = null;

    /**
     * Only the url goes into the extras. The paytype argument is not read, and the activity takes
     * nothing else from the Intent.
     */
    public static void pay(Context context, String url, String paytype) {
        Bundle data = new Bundle();
        data.putString(KEY_URL, url);
        Intent intent = new Intent(context, AlriTraAliCodeActivity.class);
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
        // When url is empty or absent, no QR bitmap is drawn and the return image gets no click
        // listener.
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
        return getLayoutId("alritra_alicode_activity");
    }

}
