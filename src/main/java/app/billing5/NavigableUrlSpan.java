/*
 * URLSpan that keeps a LinkTarget reference; clicking it does only what URLSpan.onClick does.
 */
package app.billing5;

import android.text.style.URLSpan;
import android.view.View;

public final class NavigableUrlSpan extends URLSpan {
	public final LinkTarget owner;

	public NavigableUrlSpan(LinkTarget owner, String url) {
		super(url);
		this.owner = owner;
	}

	@Override
	public void onClick(View tv) {
		super.onClick(tv);
	}
}
