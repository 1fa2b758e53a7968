/*
 * Carries one of two unrelated sets of state, chosen by which constructor runs. The view
 * constructor fills the sixteen view fields and leaves the answer slots and the list null; the
 * no-argument constructor does the reverse. Nothing here looks up views or reads answers, so
 * callers fill the holder and read its public fields directly. Every field is public and
 * non-final, so any reference can be swapped after construction, and code using one shape must not
 * assume the other shape's fields are set.
 */
package app.layout;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;

import app.efficiency.report.Collector;
import app.efficiency.report.FlagState;
import com.github.mikephil.charting.charts.CombinedChart;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.SegmentedGroup;

/**
 * Shared holder with two shapes. The view constructor holds the year view chart card; the empty
 * one holds the energy assistance address step's answers, each slot a FlagState, and the family
 * member rows.
 */
public final class FootprintDetailBinding {
    /**
     * Only the view constructor sets these, so they are null after the no-argument one. helpIcon
     * receives the btnControls argument.
     */
    public CardView root;
    public IconTextView helpIcon;
    public IconTextView yearLeft;
    public IconTextView yearRight;
    public CombinedChart chartCompare;
    public IconTextView periodArrow;
    public LinearLayout legendContainer;
    public LinearLayout periodContainer;
    public LinearLayout yearView;
    public LinearLayout pagerWindow;
    public SCMProgressBar progressBar;
    public SCMRadioButton segmentOne;
    public SCMRadioButton segmentTwo;
    public SegmentedGroup periodGroup;
    public SCMTextView selectedYear;
    public SCMTextView selectedPeriod;

    /**
     * These slots are typed as Object although the no-argument constructor puts a FlagState in
     * each, so readers cast before use. A caller may also store some other object here.
     */
    public Object lineOne;
    public Object lineTwo;
    public Object city;
    public Object state;
    public Object zip;
    public Object phone;
    public Object email;
    public Object name;
    public ArrayList<Collector> items;

    /** The address step's answers, all empty, with no family member rows yet. */
    public FootprintDetailBinding() {
        // Each slot gets its own FlagState, so changing one answer's state never alters another's.
        lineOne = new FlagState();
        lineTwo = new FlagState();
        city = new FlagState();
        state = new FlagState();
        zip = new FlagState();
        phone = new FlagState();
        email = new FlagState();
        name = new FlagState();
        // Each instance gets a new, empty list, and callers append the family member rows.
        items = new ArrayList<>();
    }

    /** The year view card, in the order YearViewBinding looks its views up. */
    public FootprintDetailBinding(@NonNull CardView rootView, @NonNull IconTextView btnControls,
                                  @NonNull IconTextView btnYearLeft, @NonNull IconTextView btnYearRight,
                                  @NonNull CombinedChart chartCompare, @NonNull IconTextView icTimeIntervalDownArrow,
                                  @NonNull LinearLayout layLegends, @NonNull LinearLayout layTimeInterval,
                                  @NonNull LinearLayout layYearView, @NonNull LinearLayout llPagerWindow,
                                  @NonNull SCMProgressBar progressBar, @NonNull SCMRadioButton rbSegment1,
                                  @NonNull SCMRadioButton rbSegment2, @NonNull SegmentedGroup segmentGroup,
                                  @NonNull SCMTextView tvSelectedYear, @NonNull SCMTextView txtSelectedTimeInterval) {
        // Each reference is stored as given. @NonNull only informs tools and is not checked at run
        // time, so a null argument is kept.
        this.root = rootView;
        this.helpIcon = btnControls;
        this.yearLeft = btnYearLeft;
        this.yearRight = btnYearRight;
        this.chartCompare = chartCompare;
        this.periodArrow = icTimeIntervalDownArrow;
        this.legendContainer = layLegends;
        this.periodContainer = layTimeInterval;
        this.yearView = layYearView;
        this.pagerWindow = llPagerWindow;
        this.progressBar = progressBar;
        this.segmentOne = rbSegment1;
        this.segmentTwo = rbSegment2;
        this.periodGroup = segmentGroup;
        this.selectedYear = tvSelectedYear;
        this.selectedPeriod = txtSelectedTimeInterval;
    }
}
