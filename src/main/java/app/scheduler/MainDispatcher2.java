/*
 * Holds the single shared instance of this AccountProvider subclass, which adds nothing.
 */
package app.scheduler;

import app.accounts.AccountProvider;

public final class MainDispatcher2 extends AccountProvider {
    public static final MainDispatcher2 instance = new MainDispatcher2();
}
