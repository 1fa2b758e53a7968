// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public final AxisDependency dependency;
    /** The dependency as ordinal + 1 (1 is LEFT). */
    public final int N;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
        N = dependency.ordinal() + 1;
    }
}
