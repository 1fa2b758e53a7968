/*
 * Reports the same fixed message whatever it was built with, as the heading of a cause chain.
 */
package app.error;

public final class CauseChainException extends RuntimeException {
    @Override
    public final String getMessage() {
        return "Chain of Causes for CompositeException In Order Received =>";
    }
}
