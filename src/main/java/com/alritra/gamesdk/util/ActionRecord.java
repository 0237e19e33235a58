package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKCallBacks;

public class ActionRecord {

    /** Ends the order without payment: the game's pay callback hears code and msg. */
    public static void cancelOrder(String orderId, String chargeType, String msg, int code) {
        SDKLog.i("cancelOrder " + orderId + " (" + chargeType + "): " + code + " " + msg);
        // Needs a pay callback set first; orderId and chargeType only reach the log.
        SDKCallBacks.getIns().getPayCallBack().callback(code, msg);
    }
}
