package app.clicks;

/**
 * Holds a fixed reference to a SavedServiceFragment and nothing else.
 */
public final class ServiceHolder {
	public final SavedServiceFragment service;

	public ServiceHolder(SavedServiceFragment service) {
		this.service = service;
	}
}
