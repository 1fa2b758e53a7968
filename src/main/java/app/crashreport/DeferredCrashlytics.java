/*
 * Answers native session queries through a delegate held in an AtomicReference, which is read
 * afresh on every call. While that delegate is null, getSession returns a shared placeholder and
 * both has-checks return false, so early callers never get null. openSession does not touch the
 * delegate at all; it wraps its arguments in an OpenSessionTask and adds that task as a callback
 * on the provider. The constructor registers a ProxyTask on the same provider.
 */
package app.crashreport;

import callbacks.ProxyTask;

import java.util.concurrent.atomic.AtomicReference;

import app.lazy.LazyValue;

import app.payment.BillingApiClient;

import provider.ProviderSource;

import tasks.OpenSessionTask;

import listeners.OnCheckedChangeListener;

public final class DeferredCrashlytics implements NativeSessionProvider {

    /**
     * Shared placeholder that getSession returns while no delegate is set, so callers always
     * receive a non-null session object.
     */
    public static final BillingApiClient NO_SESSION = new BillingApiClient();
    /**
     * Starts out null. Holding it in an AtomicReference means a value set on one thread is visible
     * to queries made on another.
     */
    public final AtomicReference delegate = new AtomicReference(null);
    public final ProviderSource provider;

    public DeferredCrashlytics(ProviderSource providerSource) {
        this.provider = providerSource;
        ((LazyValue) providerSource).addCallback(new ProxyTask(this, 13));
    }

    @Override
    public final BillingApiClient getSession(String sessionId) {
        DeferredCrashlytics crashlyticsNativeProvider = (DeferredCrashlytics) this.delegate.get();
        return crashlyticsNativeProvider == null ? NO_SESSION : crashlyticsNativeProvider.getSession(sessionId);
    }

    @Override
    public final boolean hasSession() {
        DeferredCrashlytics crashlyticsNativeProvider = (DeferredCrashlytics) this.delegate.get();
        return crashlyticsNativeProvider != null && crashlyticsNativeProvider.hasSession();
    }

    @Override
    public final boolean hasSessionFor(String sessionId) {
        DeferredCrashlytics crashlyticsNativeProvider = (DeferredCrashlytics) this.delegate.get();
        return crashlyticsNativeProvider != null && crashlyticsNativeProvider.hasSessionFor(sessionId);
    }

    @Override
    public final void openSession(String sessionId, String name, long timestamp, OnCheckedChangeListener onCheckedChangeListener) {
        // Nothing is opened here; all four arguments go into a task that is handed to the
        // provider's addCallback instead of being run directly.
        CrashlyticsLogger.instance.verbose("Deferring native open session: " + sessionId);
        ((LazyValue) this.provider).addCallback(new OpenSessionTask(sessionId, name, timestamp, onCheckedChangeListener, 3));
    }
}
