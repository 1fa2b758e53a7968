/*
 * Finds six required child views under a root view and packs them, with the root cast to CardView,
 * into a ChartCompareViews stored in binding. bindView and bindViews are interchangeable, and
 * binding stays null until one of them succeeds. The class also keeps a list built from nine fixed
 * image URL strings, plus a SeriesStyleResolver and a GraphViewBinder created once in the
 * constructor.
 */
package app.garvavio.module;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.billing2.SeriesStyleResolver;
import app.graph.GraphViewBinder;
import app.listener.ChartCompareViews;
import app.storage.ViewFinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.gms.internal.measurement.k3_2;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMTextView;

import java.util.ArrayList;

public final class ChartCompareBinding extends k3_2 {
    public ChartCompareViews binding;
    public final ArrayList imageUrls;
    public final SeriesStyleResolver cache;
    public final GraphViewBinder colorPalette;

    public ChartCompareBinding() {
        // getIconUrls returns this exact list rather than a copy, so a change made by one caller
        // is seen by every later caller.
        this.imageUrls = k3_2.m(new String[]{"https://cdn.example/weatherdata/images/34.png", "https://cdn.example/weatherdata/images/35.png", "https://cdn.example/weatherdata/images/36.png", "https://cdn.example/weatherdata/images/37.png", "https://cdn.example/weatherdata/images/38.png", "https://cdn.example/weatherdata/images/39.png", "https://cdn.example/weatherdata/images/40.png", "https://cdn.example/weatherdata/images/30.png", "https://cdn.example/weatherdata/images/31.png"});
        // These are built with 10 and 2; both fields are final, so the same instances last as long
        // as this object.
        this.cache = new SeriesStyleResolver(10);
        this.colorPalette = new GraphViewBinder(2);
    }

    public final ArrayList getIconUrls() {
        return imageUrls;
    }

    public final void bindView(View root) {
        bindViews(root);
    }

    /**
     * Each lookup runs only after the previous view was found, and i always holds the ID being
     * searched. The exception therefore names the first missing view: for example llPagerWindow,
     * if it is absent while btnControls, chartCompare and layLegends exist.
     */
    public final void bindViews(View root) {
        int i = R.id.btnControls;
        IconTextView iconTextView = (IconTextView) ViewFinder.findChildViewById(root, i);
        if (iconTextView != null) {
            i = R.id.chartCompare;
            CombinedChart combinedChart = (CombinedChart) ViewFinder.findChildViewById(root, i);
            if (combinedChart != null) {
                i = R.id.layLegends;
                LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(root, i);
                if (linearLayout != null) {
                    i = R.id.llPagerWindow;
                    LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(root, i);
                    if (linearLayout2 != null) {
                        i = R.id.progressBar;
                        SCMProgressBar sCMProgressBar = (SCMProgressBar) ViewFinder.findChildViewById(root, i);
                        if (sCMProgressBar != null) {
                            i = R.id.txtCompareTitle;
                            SCMTextView sCMTextView = (SCMTextView) ViewFinder.findChildViewById(root, i);
                            if (sCMTextView != null) {
                                // The trailing 14 is passed through unchanged. A root that is not
                                // a CardView throws ClassCastException here, after all six lookups
                                // have succeeded.
                                this.binding = new ChartCompareViews((CardView) root, iconTextView, combinedChart, linearLayout, linearLayout2, sCMProgressBar, sCMTextView, 14);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; binding keeps whatever value it had before.
        String resourceName = root.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
