package app.model2;

import java.util.ArrayList;

import app.alert.MultiHelper;

/**
 * All three fields start null until assigned.
 */
public final class ItemStyleBundle {
    public MultiHelper style;
    public ArrayList items;
    public NamedDescription info;

    /** The campaign chosen in the demand response filter, kept in info. */
    public NamedDescription getCampaign() {
        return info;
    }
}
