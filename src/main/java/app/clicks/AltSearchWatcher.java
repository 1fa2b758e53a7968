/*
 * Runs a background search for a TrackRequestFragment on every text change, passing
 * SearchRunnable2 the value 1. The before and after hooks do nothing.
 */
package app.clicks;

import android.text.Editable;
import android.text.TextWatcher;

public final class AltSearchWatcher implements TextWatcher {
	public final TrackRequestFragment owner;

	public AltSearchWatcher(TrackRequestFragment owner) {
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
		// Each keystroke starts a new thread, so searches can overlap.
		Thread thread = new Thread(new SearchRunnable2(text, owner, 1));
		thread.start();
	}
}
