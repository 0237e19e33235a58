/*
 * Queries /order/status with the order's platformOrderId and the client id through ApiHelper. The
 * answer arrives on the main thread and becomes one pay result, given either straight to the pay
 * callback or through ActionRecord.cancelOrder.
 */
package com.alritra.gamesdk.util;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.OrderInfo;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * Asks the SDK server whether an order was paid: paid reports 0 to the pay callback; unpaid, or a
 * query that fails, cancels the order with code 1.
 */
public class QueryOrder {

    public void queryOrderStatus(PayEventData.PayData payData) {
        // Kept final so the subscriber below can read the id and chargeType when the reply
        // arrives, after this method has returned.
        final OrderInfo orderInfo = payData.orderInfo;
        Bundle params = new Bundle();
        params.putString("orderId", orderInfo.platformOrderId);
        ApiHelper.getInstance().get(SDKWrapper.getInstance().getServerUrl() + "/order/status", params, true).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ActionRecord.cancelOrder(orderInfo.platformOrderId, orderInfo.chargeType, "查询订单失败：" + throwable, 1);
            }

            @Override
            public void onNext(JSONObject json) {
                // Only the exact status paid counts as paid; a missing status reads as an empty
                // string, so the order is cancelled.
                if ("paid".equals(json.optString("status"))) {
                    SDKCallBacks.getIns().getPayCallBack().callback(0, "支付成功");
                } else {
                    ActionRecord.cancelOrder(orderInfo.platformOrderId, orderInfo.chargeType, "订单未支付", 1);
                }
            }
        });
    }
}
