/*
 * Holds one final reference to a FaqFragment, set at construction.
 */
package app.faq2;

public final class ListItemWrapper {
    public final FaqFragment item;

    public ListItemWrapper(FaqFragment faqFragment) {
        this.item = faqFragment;
    }
}
