/*
 * Plain holder of six untyped ArrayList fields, all null until assigned.
 */
package app.model;

import java.util.ArrayList;

public final class CollectionsBundle {
    public ArrayList values;
    public ArrayList types;
    public ArrayList names;
    public ArrayList labels;
    public ArrayList codes;
    public ArrayList urls;
}
