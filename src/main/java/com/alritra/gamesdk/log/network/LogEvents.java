/*
 * String event codes for analytics logging. Numeric strings mark the SDK init, login and payment
 * steps. The hall_instant_push_ names are literal strings that TyNotifyReceiver passes to
 * TYPushManager.feedback when a push notification is clicked or deleted.
 */
package com.alritra.gamesdk.log.network;

/**
 * Fields of an interface are implicitly public static final, so callers read them as LogEvents.X
 * without any instance.
 */
public interface LogEvents {

    /** 初始化SDK */
    String SDK_INITED = "1";

    /** 打开预登录界面 */
    String SDK_PRE_LOGIN_VIEW = "2";

    /** 发起登录动作 */
    String SDK_LOGIN_BEGIN = "3";

    /** 登录成功 */
    String SDK_LOGIN_SUCCESS = "4";

    /** 发起支付 */
    String SDK_PAY_BEGIN = "100";

    /** 获取计费点 */
    String SDK_PAY_CHARGE = "101";

    /** 退单检查 */
    String SDK_PAY_CONSUME_LIST = "102";

    /** 自动计费 */
    String SDK_PAY_AUTO = "103";

    /** 显示支付宝充值列表 */
    String SDK_PAY_LIST = "104";

    /** 进入支付宝充值列表 */
    String SDK_PAY_LIST_CLICK = "105";

    /** 减少支付宝二次提醒 */
    String SDK_PAY_LIST_AGAIN = "106";

    /** 支付宝补单检查成功 */
    String SDK_PAY_QUERY_SUCCESS = "107";

    /** 支付失败 */
    String SDK_PAY_FAILED = "108";

    /** 支付成功 */
    String SDK_PAY_FINISH = "109";

    /** 用户收到下发消息 */
    String hall_instant_push_receive = "hall_instant_push_receive";

    /** 用户点击下发消息 */
    String hall_instant_push_click = "hall_instant_push_click";

    /** 用户移除下发消息 */
    String hall_instant_push_del = "hall_instant_push_del";

}
