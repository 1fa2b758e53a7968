package app.efficiency.report;

import java.util.ArrayList;

/**
 * Five untyped lists; all null until assigned.
 */
public final class Buckets {
    public ArrayList errors;
    public ArrayList hints;
    public ArrayList names;
    public ArrayList values;
    public ArrayList tags;
}
