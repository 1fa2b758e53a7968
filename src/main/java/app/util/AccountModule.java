/*
 * An abstract subclass of StringUtils2 that adds no members.
 */
package app.util;

public abstract class AccountModule extends StringUtils2 {
}
