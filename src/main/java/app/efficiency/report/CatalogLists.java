/*
 * Carries six catalog lists, mostly of Profile, in one Serializable object; every list field
 * starts null until set.
 */
package app.efficiency.report;

import java.io.Serializable;
import java.util.ArrayList;

public final class CatalogLists implements Serializable {
    public ArrayList images;
    public ArrayList<Profile> products;
    public ArrayList<Profile> tags;
    public ArrayList<Note> notes;
    public ArrayList<Profile> categories;
    public ArrayList<Profile> sections;
}
