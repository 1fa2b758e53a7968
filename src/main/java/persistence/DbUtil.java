package persistence;

/**
 * The common base of the app's abstract layers that BaseViewModel names; it declares no members of
 * its own.
 */
public abstract class DbUtil {
}
