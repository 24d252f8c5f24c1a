/*
 * Stand-in for the payment SDK's PaymaxSDK: the payment service behind it is billing and can't be had here.
 * It answers unpaid: every payment fails (4005) on channel ALIPAYAPP.
 */
package com.zaltedex.paymax;

import android.app.Activity;

public class PaymaxSDK {

    public static void payWithAliToken(String token, Activity activity, PaymaxCallback callback) {
        PaymaxLog.log("payWithAliToken: no payment service, answering unpaid");
        callback.onPayFinished(PayResult.makeResult(4005, "ALIPAYAPP"));
    }
}
