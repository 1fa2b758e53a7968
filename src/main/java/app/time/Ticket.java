package app.time;

/**
 * A token that a holder keeps while it owns a slot; the slot is released only with the very same
 * token.
 */
public final class Ticket {
}
