package registration

/**
 * A pending update of a registration field, handed to the row that applies it.
 */
interface ValueTask
