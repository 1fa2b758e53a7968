package app.model2;

/**
 * Both text fields start null until assigned.
 */
public final class NamedDescription {
    public String titleText;
    public String descriptionText;

    /** The title, as the campaign filter shows it. */
    public String getName() {
        return titleText;
    }

    /** The title also serves as the campaign's code. */
    public String getCode() {
        return titleText;
    }

    /** The title also serves as the id that the campaign filter's options carry. */
    public String getId() {
        return titleText;
    }

    public String getDescription() {
        return descriptionText;
    }
}
