/*
 * Holds a final reference to the shared EventListener.INSTANCE, captured once when constructed.
 */
package app.dispatch2;

import app.events.EventListener;

public final class DispatcherHolder {

    public final EventListener listener;

    public DispatcherHolder() {
        EventListener dispatcher = EventListener.INSTANCE;
        this.listener = dispatcher;
    }
}
