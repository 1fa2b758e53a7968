package app.altaza;

/**
 * Holds the history fragment; it stays reachable while this holder lives.
 */
public final class ChildHolder {
    public final UsageHistoryFragment2 child;

    public ChildHolder(UsageHistoryFragment2 usageHistoryFragment2) {
        this.child = usageHistoryFragment2;
    }
}
