/*
 * Single-method interface for signalling that something has finished.
 */
package nav;

public interface Callback {
	void onDone();
}
