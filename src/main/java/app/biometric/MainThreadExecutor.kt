/*
 * Executor that runs each non-null task on the main thread by posting it to the manager's
 * mainHandler, and ignores null tasks.
 */
package app.biometric

import java.util.concurrent.Executor

class MainThreadExecutor(val fingerprintAuthManager: FingerprintAuthManager) :
    Executor {
    override fun execute(command: Runnable?) {
        if (command != null) {
            fingerprintAuthManager.mainHandler.post(command)
        }
    }
}
