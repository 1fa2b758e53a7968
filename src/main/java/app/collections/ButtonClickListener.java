package app.collections;

/**
 * The common base that BaseTask names; it declares no members of its own.
 */
public abstract class ButtonClickListener {
}
