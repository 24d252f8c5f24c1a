package com.zaltedex.paymax;

/**
 * Receives the outcome of a payment.
 */
public interface PaymaxCallback {

    void onPayFinished(PayResult payResult);
}
