/*
 * Keeps the usage comparison sheet's views in final fields set once by the constructor, which
 * stores its arguments without lookup or checks. The sheet holds both a CalendarView and a
 * MonthPicker, plus two FlexBoxRadioGroups and seven radio buttons. This class does not tie any
 * button to a group.
 */
package app.layout;

import android.widget.CalendarView;
import android.widget.LinearLayout;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup;
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker;

/**
 * Plain holder for the views of usage_compare_bottom_sheet; the fragment finds them and builds it.
 */
public final class UsageCompareSheetBinding {
  /**
   * root and rootLayout are separate LinearLayout fields, and nothing here requires them to be
   * different views.
   */
  public final LinearLayout root;

  public final SCMButton btnApplyFilters;

  public final SCMButton btnCancelFilters;

  public final CalendarView calendarView;

  public final SCMTextView disclamair;

  public final LinearLayout rootLayout;

  public final MonthPicker monthPicker;

  public final SCMRadioButton rbCompareAll;

  public final SCMRadioButton rbCompareMe;

  public final SCMRadioButton rbCompareUtility;

  public final SCMRadioButton rbCompareZip;

  public final SCMRadioButton rbUsageUnitType1;

  public final SCMRadioButton rbUsageUnitType2;

  public final SCMRadioButton rbUsageUnitType3;

  /**
   * rgCompareType and segmentGroup are both FlexBoxRadioGroup. Which radio buttons each contains
   * is fixed by the layout, not by this holder.
   */
  public final FlexBoxRadioGroup rgCompareType;

  public final FlexBoxRadioGroup segmentGroup;

  /**
   * Takes sixteen arguments. The seven SCMRadioButtons are interchangeable by type, as are the two
   * FlexBoxRadioGroups, so a swapped pair compiles and binds the wrong control.
   */
  public UsageCompareSheetBinding(LinearLayout root, SCMButton btnApplyFilters, SCMButton btnCancelFilters, CalendarView calendarView, SCMTextView disclamair, LinearLayout rootLayout, MonthPicker monthPicker, SCMRadioButton rbCompareAll, SCMRadioButton rbCompareMe, SCMRadioButton rbCompareUtility, SCMRadioButton rbCompareZip, SCMRadioButton rbUsageUnitType1, SCMRadioButton rbUsageUnitType2, SCMRadioButton rbUsageUnitType3, FlexBoxRadioGroup rgCompareType, FlexBoxRadioGroup segmentGroup) {
    this.root = root;
    this.btnApplyFilters = btnApplyFilters;
    this.btnCancelFilters = btnCancelFilters;
    this.calendarView = calendarView;
    this.disclamair = disclamair;
    this.rootLayout = rootLayout;
    this.monthPicker = monthPicker;
    this.rbCompareAll = rbCompareAll;
    this.rbCompareMe = rbCompareMe;
    this.rbCompareUtility = rbCompareUtility;
    this.rbCompareZip = rbCompareZip;
    this.rbUsageUnitType1 = rbUsageUnitType1;
    this.rbUsageUnitType2 = rbUsageUnitType2;
    this.rbUsageUnitType3 = rbUsageUnitType3;
    this.rgCompareType = rgCompareType;
    this.segmentGroup = segmentGroup;
  }
}
