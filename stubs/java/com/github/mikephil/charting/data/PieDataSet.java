// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public float sliceSpace;
    public float selectionShift = 18f;
    /** Value positions, 1 inside the slice, 2 outside. */
    public int xValuePosition = 1;
    public int yValuePosition = 1;
    /**
     * Zero here, where the library defaults to opaque black.
     */
    public int valueLineColor;
    public float valueLineWidth = 1f;
    public float valueLinePart1OffsetPercentage = 75f;
    public float valueLinePart1Length = 0.3f;
    public float valueLinePart2Length = 0.4f;
    public boolean isValueLineVariableLength = true;
    public boolean drawIcons = true;
    public MPPointF iconsOffset = new MPPointF();
    /**
     * Separate from the colour that getValueTextColor returns.
     */
    public int valueTextColor;

    public PieDataSet(String label, List<PieEntry> entries) {
        super(entries, label);
    }

    public boolean getDrawValues() {
        return isDrawValuesEnabled();
    }

    public void setColors(List<Integer> colors) {
        a.clear();
        a.addAll(colors);
    }
}
