/*
 * Holds 19 widget references for a summary-style screen in public final fields, set once by one of
 * four constructors; the class has no methods. Each constructor stores its arguments in the fields
 * of the same names, so a field's runtime type depends on the constructor used. For example,
 * chartPanel is an SCMImageView, SCMSwitchButton, LinearLayout or TabLayout in constructor order.
 * containerView and extraHolder are declared Object; the second constructor stores a DataHolder
 * and a WeatherOptionsBinding in them.
 */
package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.widget.AppCompatTextView;
import app.ui.util.DataHolder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

// Shared by several layouts, so most fields are typed loosely.
public final class SummaryScreenBinding {
    public final LinearLayout headerLayout;
    public final IconTextView helpIcon;
    /**
     * Declared TextView, though every constructor passes an SCMButton here.
     */
    public final TextView summaryText;
    public final View detailPanel;
    public final SCMTextView valueText;
    public final View chartPanel;
    /**
     * Holds a RelativeLayout, LinearLayout, SCMButton or CoordinatorLayout, in constructor order.
     */
    public final View footerPanel;
    public final SCMTextView labelText;
    public final SCMTextView unitText;
    /**
     * Holds a RelativeLayout, LinearLayout, SCMButton or SCMCheckBox, in constructor order.
     */
    public final View sectionPanel;
    public final SCMTextView amountText;
    /**
     * An SCMTextView from the first three constructors, but a CardView from the fourth.
     */
    public final View noteText;
    /**
     * Declared AppCompatTextView, so both the SCMTextView from the first three constructors and
     * the IconTextView from the fourth must subtype it.
     */
    public final AppCompatTextView dataTable;
    /**
     * Holds a RelativeLayout, CardView, SCMCheckBox or CoordinatorLayout, in constructor order.
     */
    public final View actionPanel;
    public final View menuPanel;
    /**
     * An IconTextView, except from the third constructor, which stores a FlexboxLayout.
     */
    public final View cardHolder;
    /**
     * An SCMTextView from the first two constructors, a CombinedChart from the third and a
     * RecyclerView from the fourth.
     */
    public final View extraPanel;
    /**
     * Holds a RelativeLayout, a DataHolder or a CardView, so it is declared Object and needs a
     * checked cast.
     */
    public final Object containerView;
    /**
     * Holds an SCMTextView, WeatherOptionsBinding, LinearLayout or SwipeRefreshLayout, in
     * constructor order.
     */
    public final Object extraHolder;

    /**
     * All four constructors take 21 arguments, so Java picks one by static argument types. This
     * one alone starts with a RelativeLayout; the three CoordinatorLayout ones differ at the
     * second or third parameter.
     */
    public SummaryScreenBinding(RelativeLayout rootView, LinearLayout headerLayout, IconTextView helpIcon,
            SCMButton summaryText, LinearLayout detailPanel, SCMTextView valueText, SCMImageView chartPanel,
            RelativeLayout footerPanel, SCMTextView labelText, SCMTextView unitText, RelativeLayout sectionPanel,
            SCMTextView amountText, SCMTextView noteText, SCMTextView dataTable, RelativeLayout actionPanel,
            SCMTextView menuPanel, IconTextView cardHolder, SCMTextView extraPanel, RelativeLayout containerView,
            SCMTextView extraHolder, SCMTextView trailingText) {
        this.headerLayout = headerLayout;
        this.helpIcon = helpIcon;
        this.summaryText = summaryText;
        this.detailPanel = detailPanel;
        this.valueText = valueText;
        this.chartPanel = chartPanel;
        this.footerPanel = footerPanel;
        this.labelText = labelText;
        this.unitText = unitText;
        this.sectionPanel = sectionPanel;
        this.amountText = amountText;
        this.noteText = noteText;
        this.dataTable = dataTable;
        this.actionPanel = actionPanel;
        this.menuPanel = menuPanel;
        this.cardHolder = cardHolder;
        this.extraPanel = extraPanel;
        this.containerView = containerView;
        this.extraHolder = extraHolder;
    }

    /**
     * The only constructor that puts non-view objects into containerView and extraHolder.
     */
    public SummaryScreenBinding(CoordinatorLayout rootView, LinearLayout headerLayout, SCMButton summaryText,
            LinearLayout detailPanel, LinearLayout footerPanel, LinearLayout sectionPanel, CardView actionPanel,
            DataHolder containerView, WeatherOptionsBinding extraHolder, FrameLayout frameLayout,
            SCMSwitchButton chartPanel, SCMTextView valueText, SCMTextView labelText, SCMTextView unitText,
            SCMTextView amountText, SCMTextView noteText, SCMTextView dataTable, SCMTextView menuPanel,
            SCMTextView extraPanel, IconTextView helpIcon, IconTextView cardHolder) {
        this.headerLayout = headerLayout;
        this.summaryText = summaryText;
        this.detailPanel = detailPanel;
        this.footerPanel = footerPanel;
        this.sectionPanel = sectionPanel;
        this.actionPanel = actionPanel;
        this.containerView = containerView;
        this.extraHolder = extraHolder;
        this.chartPanel = chartPanel;
        this.valueText = valueText;
        this.labelText = labelText;
        this.unitText = unitText;
        this.amountText = amountText;
        this.noteText = noteText;
        this.dataTable = dataTable;
        this.menuPanel = menuPanel;
        this.extraPanel = extraPanel;
        this.helpIcon = helpIcon;
        this.cardHolder = cardHolder;
    }

    /**
     * Stores SCMButtons in summaryText, footerPanel and sectionPanel, and a CombinedChart in
     * extraPanel.
     */
    public SummaryScreenBinding(CoordinatorLayout rootView, SCMButton summaryText, SCMButton footerPanel,
            SCMButton sectionPanel, SCMCheckBox actionPanel, CardView containerView, IconTextView helpIcon,
            FlexboxLayout cardHolder, CombinedChart extraPanel, LinearLayout headerLayout, LinearLayout detailPanel,
            LinearLayout extraHolder, LinearLayout spareLayout, LinearLayout chartPanel, SCMTextView valueText,
            SCMTextView labelText, SCMTextView unitText, SCMTextView amountText, SCMTextView noteText,
            SCMTextView dataTable, SCMTextView menuPanel) {
        this.summaryText = summaryText;
        this.footerPanel = footerPanel;
        this.sectionPanel = sectionPanel;
        this.actionPanel = actionPanel;
        this.containerView = containerView;
        this.helpIcon = helpIcon;
        this.cardHolder = cardHolder;
        this.extraPanel = extraPanel;
        this.headerLayout = headerLayout;
        this.detailPanel = detailPanel;
        this.extraHolder = extraHolder;
        this.chartPanel = chartPanel;
        this.valueText = valueText;
        this.labelText = labelText;
        this.unitText = unitText;
        this.amountText = amountText;
        this.noteText = noteText;
        this.dataTable = dataTable;
        this.menuPanel = menuPanel;
    }

    /**
     * The first argument, a CoordinatorLayout, goes into footerPanel; actionPanel takes a second
     * CoordinatorLayout.
     */
    public SummaryScreenBinding(CoordinatorLayout footerPanel, SCMButton summaryText, SCMCheckBox sectionPanel,
            CoordinatorLayout actionPanel, CardView containerView, CardView noteText, SCMTextView valueText,
            LinearLayout headerLayout, IconTextView helpIcon, IconTextView cardHolder, IconTextView dataTable,
            LinearLayout detailPanel, LinearLayout menuPanel, RecyclerView extraPanel, RelativeLayout relativeLayout,
            SwipeRefreshLayout extraHolder, LinearLayout spareLayout, TabLayout chartPanel, SCMTextView labelText,
            SCMTextView unitText, SCMTextView amountText) {
        this.footerPanel = footerPanel;
        this.summaryText = summaryText;
        this.sectionPanel = sectionPanel;
        this.actionPanel = actionPanel;
        this.containerView = containerView;
        this.noteText = noteText;
        this.valueText = valueText;
        this.headerLayout = headerLayout;
        this.helpIcon = helpIcon;
        this.cardHolder = cardHolder;
        this.dataTable = dataTable;
        this.detailPanel = detailPanel;
        this.menuPanel = menuPanel;
        this.extraPanel = extraPanel;
        this.extraHolder = extraHolder;
        this.chartPanel = chartPanel;
        this.labelText = labelText;
        this.unitText = unitText;
        this.amountText = amountText;
    }
}
