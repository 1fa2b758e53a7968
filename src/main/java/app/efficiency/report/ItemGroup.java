/*
 * Pairs a group header with the entries listed under it.
 */
package app.efficiency.report;

import java.util.ArrayList;

import grouping.GroupHeader;

public final class ItemGroup {
    public GroupHeader header;
    public ArrayList<EfficiencyData2> entries;
}
