package app.clicks;

/**
 * Holds a fixed reference to a ServiceRequestFragment and nothing else.
 */
public final class PresenterHolder {
	public final ServiceRequestFragment presenter;

	public PresenterHolder(ServiceRequestFragment presenter) {
		this.presenter = presenter;
	}
}
