/*
 * Finds fifteen required child views under a root view and packs them, with the root cast to
 * CardView, into a FootprintDetailBinding stored in binding. bindView and bindViews are
 * interchangeable; binding stays null until one of them succeeds, and a failed call throws without
 * touching it. The class also keeps a list built from nine fixed image URL strings and a
 * SeriesStyleResolver built with 12, both created in the constructor.
 */
package app.garvavio.module;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.billing2.SeriesStyleResolver;
import app.layout.FootprintDetailBinding;
import app.layout.ServiceAccountBinding;
import app.storage.ViewFinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.gms.internal.measurement.k3_2;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.SegmentedGroup;

import java.util.ArrayList;

public final class YearViewBinding extends k3_2 {
    public FootprintDetailBinding binding;
    /** The views of a simple title row, when this module serves the simple list. */
    public ServiceAccountBinding rowBinding;
    /**
     * Built from the same nine strings, in the same order, that ChartCompareBinding uses;
     * getIconUrls returns this list itself, not a copy.
     */
    public final ArrayList imageUrls;
    public final SeriesStyleResolver cache;

    public YearViewBinding() {
        this.imageUrls = k3_2.m(new String[]{"https://cdn.example/weatherdata/images/34.png", "https://cdn.example/weatherdata/images/35.png", "https://cdn.example/weatherdata/images/36.png", "https://cdn.example/weatherdata/images/37.png", "https://cdn.example/weatherdata/images/38.png", "https://cdn.example/weatherdata/images/39.png", "https://cdn.example/weatherdata/images/40.png", "https://cdn.example/weatherdata/images/30.png", "https://cdn.example/weatherdata/images/31.png"});
        // Built with 12, where ChartCompareBinding, PagerBinding and ListBinding pass 10, 11 and
        // 13. The field is final, so every caller shares this one instance.
        this.cache = new SeriesStyleResolver(12);
    }

    public final ArrayList getIconUrls() {
        return imageUrls;
    }

    /**
     * Only forwards to bindViews, so both names have the same effect and throw the same
     * exceptions.
     */
    public final void bindView(View root) {
        bindViews(root);
    }

    /**
     * Each lookup runs only if the previous view was found, and i is updated before every lookup.
     * At the throw, i therefore holds the ID of the first missing view, and the views after it are
     * never searched.
     */
    public final void bindViews(View root) {
        int i = R.id.btnControls;
        IconTextView iconTextView = (IconTextView) ViewFinder.findChildViewById(root, i);
        if (iconTextView != null) {
            // btnYearLeft and btnYearRight are looked up separately, so a layout missing only the
            // right one reports btnYearRight.
            i = R.id.btnYearLeft;
            IconTextView iconTextView2 = (IconTextView) ViewFinder.findChildViewById(root, i);
            if (iconTextView2 != null) {
                i = R.id.btnYearRight;
                IconTextView iconTextView3 = (IconTextView) ViewFinder.findChildViewById(root, i);
                if (iconTextView3 != null) {
                    i = R.id.chartCompare;
                    CombinedChart combinedChart = (CombinedChart) ViewFinder.findChildViewById(root, i);
                    if (combinedChart != null) {
                        i = R.id.icTimeIntervalDownArrow;
                        IconTextView iconTextView4 = (IconTextView) ViewFinder.findChildViewById(root, i);
                        if (iconTextView4 != null) {
                            i = R.id.layLegends;
                            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(root, i);
                            if (linearLayout != null) {
                                i = R.id.layTimeInterval;
                                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(root, i);
                                if (linearLayout2 != null) {
                                    i = R.id.layYearView;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(root, i);
                                    if (linearLayout3 != null) {
                                        i = R.id.llPagerWindow;
                                        LinearLayout linearLayout4 = (LinearLayout) ViewFinder.findChildViewById(root, i);
                                        if (linearLayout4 != null) {
                                            i = R.id.progressBar;
                                            SCMProgressBar sCMProgressBar = (SCMProgressBar) ViewFinder.findChildViewById(root, i);
                                            if (sCMProgressBar != null) {
                                                // The two radio buttons are searched before
                                                // segmentGroup, so a layout lacking all three
                                                // reports rbSegment1.
                                                i = R.id.rbSegment1;
                                                SCMRadioButton sCMRadioButton = (SCMRadioButton) ViewFinder.findChildViewById(root, i);
                                                if (sCMRadioButton != null) {
                                                    i = R.id.rbSegment2;
                                                    SCMRadioButton sCMRadioButton2 = (SCMRadioButton) ViewFinder.findChildViewById(root, i);
                                                    if (sCMRadioButton2 != null) {
                                                        i = R.id.segmentGroup;
                                                        SegmentedGroup segmentedGroup = (SegmentedGroup) ViewFinder.findChildViewById(root, i);
                                                        if (segmentedGroup != null) {
                                                            // The last two lookups are text views; the binding
                                                            // is built only once txtSelectedTimeInterval, the
                                                            // fifteenth, is also found.
                                                            i = R.id.tvSelectedYear;
                                                            SCMTextView sCMTextView = (SCMTextView) ViewFinder.findChildViewById(root, i);
                                                            if (sCMTextView != null) {
                                                                i = R.id.txtSelectedTimeInterval;
                                                                SCMTextView sCMTextView2 = (SCMTextView) ViewFinder.findChildViewById(root, i);
                                                                if (sCMTextView2 != null) {
                                                                    // The arguments follow the lookup order, with root
                                                                    // first. A root that is not a CardView fails here
                                                                    // with ClassCastException after all fifteen lookups
                                                                    // have succeeded, and binding is replaced only on
                                                                    // this path.
                                                                    this.binding = new FootprintDetailBinding((CardView) root, iconTextView, iconTextView2, iconTextView3, combinedChart, iconTextView4, linearLayout, linearLayout2, linearLayout3, linearLayout4, sCMProgressBar, sCMRadioButton, sCMRadioButton2, segmentedGroup, sCMTextView, sCMTextView2);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name, which ends in
        // id/tvSelectedYear when that view is the first one missing.
        String resourceName = root.getResources().getResourceName(i);
        // Callers get an unchecked NullPointerException, and any binding from an earlier
        // successful call is left in place.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
