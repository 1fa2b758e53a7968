package app.init;

/**
 * The application component's injector for GlobalAccess; GlobalAccess has no injected members.
 */
public interface AddressRecord {
}
