package app.login;

/**
 * What a module row of the login, guest or FAQ list does when tapped; ClickDispatcher reads it
 * from the list's adapter.
 */
public interface LoginAction {
}
