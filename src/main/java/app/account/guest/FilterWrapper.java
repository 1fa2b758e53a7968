/*
 * Wraps a single GuestUsersFragment reference in one final public field.
 */
package app.account.guest;

public final class FilterWrapper {
    public final GuestUsersFragment filter;

    public FilterWrapper(GuestUsersFragment filter) {
        this.filter = filter;
    }
}
