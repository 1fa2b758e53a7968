package app.inject;

/**
 * Supplies an instance each time get is called; wrap one in Memoizer to get the same instance
 * every time.
 */
public interface InstanceProvider {
    Object get();
}
