/*
 * Holds a payment channel's callback and app id, plus token, user name and path when the longer
 * constructor is used; subclasses start the payment in startWeChat and report through
 * notifyResult.
 */
package com.zaltedex.paymax.wxpay;

import android.app.Activity;

import com.zaltedex.paymax.PayResult;
import com.zaltedex.paymax.PaymaxCallback;

/**
 * A payment channel's handler: what it needs to start the payment, and the callback its result goes to.
 */
public abstract class BasePayHandler {

    protected PaymaxCallback callback;
    protected String appId;
    protected String token;
    protected String userName;
    protected String path;

    public BasePayHandler(PaymaxCallback callback, String appId) {
        this.callback = callback;
        this.appId = appId;
    }

    /**
     * Chains to the two-argument constructor; with that one alone token, userName and path stay
     * null.
     */
    public BasePayHandler(PaymaxCallback callback, String appId, String token, String userName, String path) {
        this(callback, appId);
        this.token = token;
        this.userName = userName;
        this.path = path;
    }

    public abstract void startWeChat(Activity currentActivity);

    /**
     * A handler made with a null callback drops its results.
     */
    protected void notifyResult(PayResult payResult) {
        if (callback != null) {
            callback.onPayFinished(payResult);
        }
    }
}
