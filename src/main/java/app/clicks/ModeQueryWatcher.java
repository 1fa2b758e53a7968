/*
 * Runs a background search for a SavedServiceFragment on every text change, passing SearchRunnable
 * the value 1. The other hooks do nothing.
 */
package app.clicks;

import android.text.Editable;
import android.text.TextWatcher;

public final class ModeQueryWatcher implements TextWatcher {
	public final SavedServiceFragment owner;

	public ModeQueryWatcher(SavedServiceFragment owner) {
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
		Thread search = new Thread(new SearchRunnable(owner, text, 1));
		search.start();
	}
}
