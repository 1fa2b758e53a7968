/*
 * Adds no members to the Listener interface it implements.
 */
package app.lazy;

import app.listeners.Listener;

public final class NoOpListener implements Listener {
}
