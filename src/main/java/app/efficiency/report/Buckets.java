/*
 * Holds five lists of report entries; each field starts null until assigned.
 */
package app.efficiency.report;

import java.util.ArrayList;

public final class Buckets {
    public ArrayList<KeyValueRecord> errors;
    public ArrayList<TitledValue> hints;
    public ArrayList names;
    public ArrayList<NamedValue> values;
    public ArrayList tags;
}
