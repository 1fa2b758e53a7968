/*
 * Holds a chart view and its AAOptions. Each time the WebView reports that a page has finished
 * loading, it hands those options to the chart view's a method, so that call never runs before a
 * page load completes.
 */
package chart;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnelio.scm.application.aa_chart_core_lib.aa_chart_creator.AAChartView;
import com.pelnelio.scm.application.aa_chart_core_lib.aa_options_model.AAOptions;

public final class ChartPageClient extends WebViewClient {

    public final AAChartView chartView;
    public final AAOptions options;

    public ChartPageClient(AAChartView chartView, AAOptions options) {
        this.chartView = chartView;
        this.options = options;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        this.chartView.a(options);
    }

}
