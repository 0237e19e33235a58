package com.alritra.gamesdk.pay.model;

import org.json.JSONObject;

/** An order placed at the SDK server, with what its pay channel needs in chargeData. */
public class OrderInfo {
    public JSONObject chargeData;
    /**
     * The id the SDK server's order status query is keyed on.
     */
    public String platformOrderId;
    public String chargeType;
}
