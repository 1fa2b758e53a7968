package entry;

/**
 * One entry of an EntryList.
 */
public interface Entry {
}
