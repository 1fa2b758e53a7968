// Stand-in for a logger of this name that the app imports from the Braintree package but that
// the served braintree-core does not hold; it writes to android.util.Log.
package com.braintreepayments.api;

import android.util.Log;

public final class BraintreeLogger {
    private BraintreeLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
