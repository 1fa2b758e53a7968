/*
 * Timer task that counts down the session timeout in GlobalAccess: each run lowers
 * sessionTimeoutMillis by one while it is above zero, and at zero cancels itself and sets
 * sessionActive.
 */
package app.init;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.TimerTask;

public final class SessionTimerTask extends TimerTask {

    public final GlobalAccess access;

    public SessionTimerTask(GlobalAccess access) {
        this.access = access;
    }

    @Override
    public final void run() {
        long timeout = 0;
        if (this.access.sessionActive) {
            // Cancelling stops later runs, but this run still goes on to the countdown below.
            cancel();
        }
        long timeoutV = this.access.sessionTimeoutMillis;
        if (timeoutV > timeout) {
            this.access.sessionTimeoutMillis = timeoutV -1;
        } else {
            cancel();
            this.access.sessionActive = true;
        }
    }
}
