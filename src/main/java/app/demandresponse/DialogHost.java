package app.demandresponse;

/**
 * Carries the my-applications screen to the click handlers of its application cards.
 */
public final class DialogHost {
    public final DialogFlagIds fragment;

    public DialogHost(DialogFlagIds fragment) {
        this.fragment = fragment;
    }
}
