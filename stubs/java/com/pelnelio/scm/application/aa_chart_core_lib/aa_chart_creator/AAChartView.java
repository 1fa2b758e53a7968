// Stand-in for the AAChartView web chart of the AAChartCore library, which no registry serves
// here: a plain view that the usage layout can hold.
package com.pelnelio.scm.application.aa_chart_core_lib.aa_chart_creator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AAChartView extends View {
    public AAChartView(Context context) {
        super(context);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
