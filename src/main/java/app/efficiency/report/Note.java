/*
 * Serializable wrapper around a single text string, null until set.
 */
package app.efficiency.report;

import java.io.Serializable;

public final class Note implements Serializable {
    public String text;
}
