/*
 * Writes log lines under the fixed tag FirebaseCrashlytics, with one method per level, and each
 * method is gated by isLoggable. The static instance lets callers share one logger.
 */
package app.crashreport;

import android.util.Log;

import java.io.IOException;

public final class CrashlyticsLogger {
    public static final CrashlyticsLogger instance = new CrashlyticsLogger();

    public final boolean isLoggable(int level) {
        // Levels are android.util.Log's, from 2 (verbose) to 6 (error). Info (4) and above always
        // pass, while debug (3) and verbose (2) are written only when the tag is enabled on the
        // device.
        return 4 <= level || Log.isLoggable("FirebaseCrashlytics", level);
    }

    public final void debug(String message, IOException exception) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", message, exception);
        }
    }

    public final void error(String message, Exception exception) {
        if (isLoggable(6)) {
            Log.e("FirebaseCrashlytics", message, exception);
        }
    }

    public final void info(String message) {
        if (isLoggable(4)) {
            Log.i("FirebaseCrashlytics", message, null);
        }
    }

    public final void verbose(String message) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
    }

    public final void warn(String message, Exception exception) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", message, exception);
        }
    }
}
