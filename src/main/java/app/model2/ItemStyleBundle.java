package app.model2;

import java.util.ArrayList;

import app.alert.MultiHelper;

/**
 * All three fields start null until assigned.
 */
public final class ItemStyleBundle {
    public MultiHelper style;
    public ArrayList<NamedDescription> items;
    public NamedDescription info;
    public CalendarDay filterSelection;

    /** The campaign chosen in the demand response filter, kept in info. */
    public NamedDescription getCampaign() {
        return info;
    }
}
