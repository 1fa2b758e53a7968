/*
 * NavigationCallback holding a BaseFragment and an index, adding no methods of its own.
 */
package login.help;

import app.ui.BaseFragment;

import registration.NavigationCallback;

public final class IndexedValueAction implements NavigationCallback {
	public final BaseFragment owner;
	public final int index;

	public IndexedValueAction(BaseFragment owner, int index) {
		this.index = index;
		this.owner = owner;
	}
}
