/*
 * Holds a raw entries list and an index, starting as null and zero.
 */
package app.form;

import java.util.ArrayList;

public final class SectionData {
    public ArrayList entries;
    public int index;
}
