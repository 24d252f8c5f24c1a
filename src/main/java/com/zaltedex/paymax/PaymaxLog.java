/*
 * Logs debug messages and exceptions under one tag; a null exception message is logged as the text
 * null.
 */
package com.zaltedex.paymax;

import android.util.Log;

public class PaymaxLog {

    private static final String TAG = "PaymaxLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
