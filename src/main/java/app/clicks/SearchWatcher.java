package app.clicks;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs a background search for a TrackRequestFragment on every text change, passing
 * SearchRunnable2 the value 0. The other hooks do nothing.
 */
public final class SearchWatcher implements TextWatcher {
	public final TrackRequestFragment owner;

	public SearchWatcher(TrackRequestFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		// Each change starts a separate thread, so searches can overlap.
		Thread search = new Thread(new SearchRunnable2(text, owner, 0));
		search.start();
	}
}
