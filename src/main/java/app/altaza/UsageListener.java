package app.altaza;

/**
 * Holds the compare fragment for its filter sheet; it stays reachable while this holder lives.
 */
public final class UsageListener {
    public final CompareFragment item;

    public UsageListener(CompareFragment compareFragment) {
        this.item = compareFragment;
    }
}
