package com.braintreepayments.api;

import android.util.Log;

/**
 * The app's debug log: h writes at debug, i at error and m at info level.
 */
public final class k_2 {
    private k_2() {
    }

    public static void h(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void m(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
