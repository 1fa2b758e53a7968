package app.billing5;

/**
 * The owner that a NavigableUrlSpan keeps beside its URL; it declares no members of its own.
 */
public interface LinkTarget {
}
