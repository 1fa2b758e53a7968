package adapter;

/**
 * Marks the row models that the adapter delegates claim by their type.
 */
public interface ListItem {
}
