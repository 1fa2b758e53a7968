/*
 * Writes tagged messages to the Android log only when a system property enables debugging, using
 * the caller's simple class name as the tag.
 */
package util.logging;

import android.util.Log;

public abstract class DebugLog {
	/**
	 * Read once at class load; any value other than "true", ignoring case, disables logging.
	 */
	public static final boolean DEBUG_MODE = Boolean.valueOf(System.getProperty("magnes.debug.mode", Boolean.FALSE.toString()));

	public static void log(int level, Class clazz, String message) {
		if (DEBUG_MODE) {
			// Levels 3, 2, 1 and 0 map to error, warn, info and debug; other levels log nothing.
			switch (level) {
				case 3:
					if (DebugLog.DEBUG_MODE) {
						Log.e(clazz.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + message);
					}
					break;
				case 2:
					Log.w(clazz.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + message);
					break;
				case 1:
					Log.i(clazz.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + message);
					break;
				case 0:
					Log.d(clazz.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + message);
					break;
			}
		}
	}

	/**
	 * Logs the exception's message together with its stack trace at error level.
	 */
	public static void logException(Class clazz, Throwable exception) {
		if (DEBUG_MODE && DEBUG_MODE) {
			Log.e(clazz.getSimpleName(), "****MAGNES DEBUGGING MESSAGE**** : " + exception.getMessage(), exception);
		}
	}
}
