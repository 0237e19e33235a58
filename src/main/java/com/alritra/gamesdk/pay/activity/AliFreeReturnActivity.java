/*
 * Receives the return URI after Alipay signing with deduction and logs the trade fields. It
 * publishes the outcome as a boolean on EventBus under "ALIPAY_FREE_CALLBACK" and then closes
 * itself.
 */
package com.alritra.gamesdk.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alritra.gamesdk.activity.AlriTraBaseActivity;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.util.SDKLog;

public class AliFreeReturnActivity extends AlriTraBaseActivity {
    @Override
    public int getContentLayoutId() {
        // An empty layout is enough, since the activity only reads its intent and finishes.
        return getLayoutId("activity_empty");
    }

    @Override
    protected void setupComponent() {

    }

    @Override
    protected void freeComponent() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.getScheme();
        intent.getDataString();
        Uri uri = intent.getData();
        // Success needs is_success equal to "T" and trade_status equal to "TRADE_SUCCESS"; a null
        // URI or any other value publishes false.
        if (uri != null && "T".equals(uri.getQueryParameter("is_success"))
                && "TRADE_SUCCESS".equals(uri.getQueryParameter("trade_status"))) {
            String email = uri.getQueryParameter("buyer_email");
            String buyer_id = uri.getQueryParameter("buyer_id");
            String trade_no = uri.getQueryParameter("out_trade_no");
            String new_trade_no = uri.getQueryParameter("trade_no");
            // out_trade_no is logged under the trade_no label and trade_no under out_trade_no,
            // matching the local variable names.
            String logInfo = "已完成签约并代扣 ,buyer_email=" + email + ",buyer_id=" + buyer_id + ",trade_no="
                    + new_trade_no + ",out_trade_no=" + trade_no;
            SDKLog.i(logInfo);
            EventBus.publish("ALIPAY_FREE_CALLBACK", true);
        } else {
            String str = intent.getDataString();
            SDKLog.i("签约并代扣失败! dataString=" + str);
            EventBus.publish("ALIPAY_FREE_CALLBACK", false);
        }
        // finish runs on both branches, so the activity never stays on screen.
        finish();
    }
}
