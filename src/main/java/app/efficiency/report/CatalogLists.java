package app.efficiency.report;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Six untyped lists; serializing needs every element to be Serializable.
 */
public final class CatalogLists implements Serializable {
    public ArrayList images;
    public ArrayList products;
    public ArrayList tags;
    public ArrayList notes;
    public ArrayList categories;
    public ArrayList sections;
}
