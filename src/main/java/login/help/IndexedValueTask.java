package login.help;

import app.ui.BaseFragment;

import registration.ValueTask;

/**
 * Holds a fragment and an index, both fixed at construction.
 */
public final class IndexedValueTask implements ValueTask {
	public final BaseFragment owner;
	public final int index;

	public IndexedValueTask(BaseFragment owner, int index) {
		this.index = index;
		this.owner = owner;
	}
}
