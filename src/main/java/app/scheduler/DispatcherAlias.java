/*
 * Adds no members; it only gives ScheduledDispatcher a concrete, final type.
 */
package app.scheduler;

import app.concurrent.ScheduledDispatcher;

public final class DispatcherAlias extends ScheduledDispatcher {}
