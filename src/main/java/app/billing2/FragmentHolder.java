package app.billing2;

/**
 * Holds one LanneTraFragment, fixed at construction.
 */
public final class FragmentHolder {
    public final LanneTraFragment value;

    public FragmentHolder(LanneTraFragment value) {
        this.value = value;
    }
}
