/*
 * Owns one list of flag states, created empty on construction and never replaced.
 */
package app.efficiency.report;

import java.util.ArrayList;

public final class Collector {
    public final ArrayList<FlagState> items;

    public Collector() {
        items = new ArrayList<>();
    }
}
