/*
 * Wraps a list of contact records; the list starts null.
 */
package app.efficiency.report;

import java.util.ArrayList;

public final class ItemList {
    public ArrayList<ContactRecord> items;
}
