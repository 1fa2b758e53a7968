/*
 * Holds a fixed reference to a TrackRequestFragment and nothing else.
 */
package app.clicks;

public final class ContentHolder {
	public final TrackRequestFragment view;

	public ContentHolder(TrackRequestFragment view) {
		this.view = view;
	}
}
