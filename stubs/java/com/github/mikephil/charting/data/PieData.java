// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet set) {
        super(set);
    }

    public void setValueTextSize(float size) {
        for (PieDataSet set : getDataSets()) set.setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (PieDataSet set : getDataSets()) set.valueTextColor = color;
    }
}
