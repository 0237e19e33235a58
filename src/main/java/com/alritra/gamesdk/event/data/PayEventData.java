package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.pay.model.OrderInfo;

/**
 * Handed to a channel's pay call, such as CWeiXin.AppPay or UnionPay.thirdSDKPay.
 */
public class PayEventData {

    public static class PayType {
        /** The pay channel, such as "weixin", "wxcode" or "unionpay". */
        public String paytype;
    }

    /** One payment: its channel and its order. */
    public static class PayData {
        public PayType payType;
        public OrderInfo orderInfo;
    }
}
