/*
 * Stand-in for UnionPay's payment plug-in, which is not served here. It keeps what it was asked
 * to pay; no payment ever succeeds by itself: the result comes back as the plug-in's
 * "pay_result" extra, which the game hands to UnionPay.onActivityResult.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** The tn and mode of the last payment started. */
    public static String lastTn;
    public static String lastMode;

    /**
     * Only records the request; the real plug-in opens its payment screen.
     */
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        lastTn = tn;
        lastMode = mode;
    }
}
