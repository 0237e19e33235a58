/*
 * Starts a UnionPay payment and turns its activity result into an order query or an order
 * cancellation. init must run first to store the activity used by startPay. thirdSDKPay then keeps
 * the order and launches the UnionPay assistant with the charge's "tn". onActivityResult reads
 * "pay_result": success queries the order's status through QueryOrder, while "fail" and "cancel"
 * cancel the order with code 1.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPay {

    private static String mMode;
    private static final String KEY_LOGIN_RESULT = "LoginResult";
    private static final String KEY_SWITCH_ACCOUNT = "switchAccount";
    private static final int REQUEST_CODE_LOGIN = 0;
    private static final int REQUEST_CODE_PAY = 1;

    private static String KEY_NAME = "";
    private static String KEY_OPENID = "";
    private static String KEY_AUTHTOKEN = "";

    private static String orderPlatformId = "";
    private static String _paytype = "unionpay";

    /**
     * Stays null until init is called; thirdSDKPay passes it to startPay.
     */
    private Activity _act = null;
    private PayEventData.PayData _payData = null;

    public void init(Activity act) {
        _act = act;
    }

    /**
     * The charge "tn" comes from chargeData. mode "00" is the production setting according to the
     * comment below. Without a tn, no payment starts and the order is cancelled with code 1.
     */
    public void thirdSDKPay(PayEventData.PayData payData) {
        // Kept so onActivityResult can query or cancel this same order.
        _payData = payData;
        try {
            String tn = payData.orderInfo.chargeData.getString("tn");
            // 生产环境"00"
            mMode = "00";
            UPPayAssistEx.startPay(_act, null, null, tn, mMode);
        } catch (JSONException e) {
            SDKLog.e(e.toString());
            ActionRecord.cancelOrder(payData.orderInfo.platformOrderId, payData.orderInfo.chargeType, "支付参数错误", 1);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, or one without "pay_result", returns silently. requestCode and resultCode
        // are not consulted.
        if (data == null) {
            return;
        }
        String str = null;
        if(data.hasExtra("pay_result")) {
            str = data.getExtras().getString("pay_result");
        }
        if (str == null) {
            return;
        }
        if (str.equalsIgnoreCase("success")) {
            if(data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // Both keys must be present. If either is missing, or result_data is not JSON,
                    // only a log entry results and the order is never queried.
                    resultJson.getString("sign");
                    resultJson.getString("data");
                    QueryOrder queryOrder = new QueryOrder();
                    queryOrder.queryOrderStatus(_payData);

                } catch (JSONException e) {
                    SDKLog.e(e.toString());
                }
            } else {
                QueryOrder queryOrder = new QueryOrder();
                queryOrder.queryOrderStatus(_payData);
            }
        } else {
            String msg = "";
            // A pay_result other than success, fail or cancel leaves the order untouched.
            if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
                ActionRecord.cancelOrder(_payData.orderInfo.platformOrderId, _payData.orderInfo.chargeType,msg, 1);
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
                ActionRecord.cancelOrder(_payData.orderInfo.platformOrderId, _payData.orderInfo.chargeType, msg, 1);
            }
        }
    }
}
