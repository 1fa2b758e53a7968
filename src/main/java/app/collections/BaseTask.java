/*
 * Abstract base that adds nothing to ButtonClickListener.
 */
package app.collections;

public abstract class BaseTask extends ButtonClickListener {
}
