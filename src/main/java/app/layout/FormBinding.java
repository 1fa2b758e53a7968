/*
 * Holds the views of several different screens in one class. Two 35-argument constructors fill the
 * same generic final fields, one from a dialog layout and one from the usage filter sheet. The
 * level pay constructor, the pre-login payment constructor and the inflate factory leave those
 * fields null and fill their own non-final public fields. The named getters read the generic
 * fields under the usage filter sheet's view names, and the two divider getters unwrap a
 * MultiHelper into a fresh divider.DividerBinding. Which fields are usable depends on the
 * constructor or factory that built the instance; a field another path left null reads as null.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.alert.MultiHelper;
import com.pelnelio.intellismart.mgvcl.R;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup;
import com.pelnelio.scm.application.widget.monthdatepicker.views.MonthPicker;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;

public final class FormBinding {
  @NonNull
  public final LinearLayout optionsGroup;

  @NonNull
  public final View primaryButton;

  @NonNull
  public final View secondaryButton;

  /**
   * Typed ViewGroup so it can take both layoutPadding, a LinearLayout, and the CalendarView of the
   * filter sheet.
   */
  @NonNull
  public final ViewGroup calendarView;

  @NonNull
  public final SCMTextView monthTitle;

  /**
   * Holds dialogMessageLayoutLayout in the dialog form and the startDate ExSCMTextView in the
   * filter sheet form, so ExSCMTextView must be a ViewGroup subtype; endInput follows the same
   * pattern with endDate.
   */
  @NonNull
  public final ViewGroup startInput;

  @NonNull
  public final ViewGroup endInput;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final View iconView;

  @NonNull
  public final SCMTextView dateLabel;

  @NonNull
  public final LinearLayout thirdContainer;

  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final LinearLayout firstThirdContainer;

  /**
   * Holds tvTitle in the dialog form and the MonthPicker in the filter sheet form, hence the plain
   * View type.
   */
  @NonNull
  public final View monthPicker;

  /**
   * Typed Object because the dialog form stores an SCMTextView here and the filter sheet form a
   * MultiHelper. getNetUsageDivider unwraps it only in the MultiHelper case.
   */
  @NonNull
  public final Object filterForm;

  /**
   * The nine option fields take text views in the dialog form and the nine SCMRadioButton views in
   * the filter sheet form, both in parameter order. The radio getters further down read them.
   */
  @NonNull
  public final TextView firstOption;

  @NonNull
  public final TextView secondOption;

  @NonNull
  public final TextView thirdOption;

  @NonNull
  public final TextView fourthOption;

  @NonNull
  public final TextView fifthOption;

  @NonNull
  public final TextView sixthOption;

  @NonNull
  public final TextView seventhOption;

  @NonNull
  public final TextView eighthOption;

  @NonNull
  public final TextView ninthOption;

  @NonNull
  public final View firstOptionGroup;

  @NonNull
  public final View headerView;

  @NonNull
  public final LinearLayout extraContainer;

  @NonNull
  public final View secondOptionGroup;

  @NonNull
  public final SCMTextView startLabel;

  /**
   * Holds the first SCMSwitchButton in the filter sheet form, read by getNetUsageSwitch, and
   * rbHalfhour in the dialog form; secondSwitch pairs with the second switch the same way.
   */
  @NonNull
  public final TextView firstSwitch;

  @NonNull
  public final TextView secondSwitch;

  @NonNull
  public final View selectionInput;

  @NonNull
  public final SCMTextView endLabel;

  /**
   * Same pattern as filterForm: an SCMTextView, rbThreehour, in the dialog form and a MultiHelper
   * in the filter sheet form, read by getWeatherDivider.
   */
  @NonNull
  public final Object holder;

  /**
   * Dialog form: each argument is paired with the field shown below, so a view's field follows
   * this pairing rather than its name. For example, tvPositiveButton goes to dateLabel and
   * buttonLayout goes to iconView.
   */
  public FormBinding(@NonNull LinearLayout rootView, @NonNull SCMTextView dialogMessage,
                     @NonNull SCMTextView tvPositiveButton, @NonNull SCMTextView tvNegativeButton,
                     @NonNull SCMTextView tvNeutralButton, @NonNull SCMTextView tvTitle,
                     @NonNull SCMTextView tvList, @NonNull SCMTextView tvList1,
                     @NonNull SCMTextView rbStartTime, @NonNull SCMTextView rbFifthteenmin,
                     @NonNull SCMTextView rbThirtylmin, @NonNull SCMTextView rbOnehour,
                     @NonNull SCMTextView rbOptionOne, @NonNull SCMTextView rbOptionTwo,
                     @NonNull LinearLayout parentLayout,
                     @NonNull LinearLayout llTimePickerLayout, @NonNull LinearLayout timeAmPmLayout,
                     @NonNull LinearLayout pickerTwoLayout, @NonNull LinearLayout mainLayout,
                     @NonNull LinearLayout timePickerLayout, @NonNull LinearLayout option1Layout,
                     @NonNull LinearLayout option2Layout, @NonNull LinearLayout layoutPadding,
                     @NonNull LinearLayout dialogMessageLayoutLayout, @NonNull SCMTextView rgOptionTwo,
                     @NonNull SCMTextView rgOptionThree, @NonNull SCMTextView rgOption, @NonNull LinearLayout rgOptionz,
                     @NonNull SCMTextView tvPositiveButtonTitle, @NonNull LinearLayout buttonLayout,
                     @NonNull SCMTextView rbFifteenmins, @NonNull SCMTextView rbHalfhour,
                     @NonNull SCMTextView rbOne30hour, @NonNull SCMTextView rbTwohour,
                     @NonNull SCMTextView rbThreehour) {
    this.monthTitle = dialogMessage;
    this.dateLabel = tvPositiveButton;
    this.startLabel = tvNegativeButton;
    this.endLabel = tvNeutralButton;
    this.monthPicker = tvTitle;
    this.filterForm = tvList;
    this.firstOption = tvList1;
    this.secondOption = rbStartTime;
    this.thirdOption = rbFifthteenmin;
    this.fourthOption = rbThirtylmin;
    this.fifthOption = rbOnehour;
    this.sixthOption = rbOptionOne;
    this.seventhOption = rbOptionTwo;
    this.optionsGroup = parentLayout;
    this.backLayout = llTimePickerLayout;
    this.thirdContainer = timeAmPmLayout;
    this.secondContainer = pickerTwoLayout;
    this.firstThirdContainer = mainLayout;
    this.extraContainer = timePickerLayout;
    this.primaryButton = option1Layout;
    this.secondaryButton = option2Layout;
    this.calendarView = layoutPadding;
    this.startInput = dialogMessageLayoutLayout;
    this.eighthOption = rgOptionTwo;
    this.ninthOption = rgOptionThree;
    this.firstOptionGroup = rgOption;
    this.endInput = rgOptionz;
    this.headerView = tvPositiveButtonTitle;
    this.iconView = buttonLayout;
    this.secondOptionGroup = rbFifteenmins;
    this.firstSwitch = rbHalfhour;
    this.secondSwitch = rbOne30hour;
    this.selectionInput = rbTwohour;
    this.holder = rbThreehour;
  }

  /**
   * Usage filter sheet form: the getters further down are named after this layout's views, and
   * each reads the field its argument is assigned to below. tcmOption and secondOptionBinding are
   * MultiHelpers, kept as Object in filterForm and holder.
   */
  public FormBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnLayoutFirstContainer,
                     @NonNull SCMButton btnFirst, @NonNull SCMButton btnSecond,
                     @NonNull CalendarView calender, @NonNull SCMTextView tvMonth,
                     @NonNull ExSCMTextView startDate, @NonNull ExSCMTextView endDate,
                     @NonNull LinearLayout btnBack, @NonNull IconTextView imgMiddle,
                     @NonNull SCMTextView btnMiddle, @NonNull LinearLayout btnLayoutThirdContainer,
                     @NonNull LinearLayout btnLayoutSecondContainer, @NonNull LinearLayout btnLayoutFirstThirdContainer,
                     @NonNull MonthPicker micTypeList, @NonNull MultiHelper tcmOption,
                     @NonNull SCMRadioButton rbtnResidential, @NonNull SCMRadioButton rbtnCustomer,
                     @NonNull SCMRadioButton rbtnCommercial, @NonNull SCMRadioButton rbtnFourth,
                     @NonNull SCMRadioButton rbtnFifth, @NonNull SCMRadioButton rbtnSixth,
                     @NonNull SCMRadioButton rbtnSeventh, @NonNull SCMRadioButton rbtnEighth,
                     @NonNull SCMRadioButton rbtnNinth, @NonNull FlexBoxRadioGroup rgFirstOptions,
                     @NonNull RelativeLayout rlHeader, @NonNull LinearLayout llExtra,
                     @NonNull FlexBoxRadioGroup rgSecondOptions, @NonNull SCMTextView tvStartLabel,
                     @NonNull SCMSwitchButton switchFirst, @NonNull SCMSwitchButton switchSecond,
                     @NonNull ExSCMTextView selectionInput, @NonNull SCMTextView tvEndLabel,
                     @NonNull MultiHelper secondOptionBinding) {
    this.optionsGroup = btnLayoutFirstContainer;
    this.primaryButton = btnFirst;
    this.secondaryButton = btnSecond;
    this.calendarView = calender;
    this.monthTitle = tvMonth;
    this.startInput = startDate;
    this.endInput = endDate;
    this.backLayout = btnBack;
    this.iconView = imgMiddle;
    this.dateLabel = btnMiddle;
    this.thirdContainer = btnLayoutThirdContainer;
    this.secondContainer = btnLayoutSecondContainer;
    this.firstThirdContainer = btnLayoutFirstThirdContainer;
    this.monthPicker = micTypeList;
    this.filterForm = tcmOption;
    this.firstOption = rbtnResidential;
    this.secondOption = rbtnCustomer;
    this.thirdOption = rbtnCommercial;
    this.fourthOption = rbtnFourth;
    this.fifthOption = rbtnFifth;
    this.sixthOption = rbtnSixth;
    this.seventhOption = rbtnSeventh;
    this.eighthOption = rbtnEighth;
    this.ninthOption = rbtnNinth;
    this.firstOptionGroup = rgFirstOptions;
    this.headerView = rlHeader;
    this.extraContainer = llExtra;
    this.secondOptionGroup = rgSecondOptions;
    this.startLabel = tvStartLabel;
    this.firstSwitch = switchFirst;
    this.secondSwitch = switchSecond;
    this.selectionInput = selectionInput;
    this.endLabel = tvEndLabel;
    this.holder = secondOptionBinding;
  }

  /** The energy assistance address step (energy_assistance_address); the fields above stay null. */
  public ScrollView scrollView;

  /**
   * Set only by inflate, from recyclerFamilyMembers; findViewById returns null if that id is not
   * under the root.
   */
  public RecyclerView recyclerView;

  /**
   * Used only by inflate. Java requires every final field to be assigned exactly once in each
   * constructor, so all 34 generic fields are set to null explicitly before the root is kept.
   */
  private FormBinding(@NonNull View rootView) {
    this.optionsGroup = null;
    this.primaryButton = null;
    this.secondaryButton = null;
    this.calendarView = null;
    this.monthTitle = null;
    this.startInput = null;
    this.endInput = null;
    this.backLayout = null;
    this.iconView = null;
    this.dateLabel = null;
    this.thirdContainer = null;
    this.secondContainer = null;
    this.firstThirdContainer = null;
    this.monthPicker = null;
    this.filterForm = null;
    this.firstOption = null;
    this.secondOption = null;
    this.thirdOption = null;
    this.fourthOption = null;
    this.fifthOption = null;
    this.sixthOption = null;
    this.seventhOption = null;
    this.eighthOption = null;
    this.ninthOption = null;
    this.firstOptionGroup = null;
    this.headerView = null;
    this.extraContainer = null;
    this.secondOptionGroup = null;
    this.startLabel = null;
    this.firstSwitch = null;
    this.secondSwitch = null;
    this.selectionInput = null;
    this.endLabel = null;
    this.holder = null;
    this.root = rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because the view is added by hand
    // next. That step requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.energy_assistance_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    FormBinding binding = new FormBinding(root);
    // The layout's root must be a ScrollView, or this cast throws ClassCastException.
    binding.scrollView = (ScrollView) root;
    // No check for a missing view is made here, unlike the labelled-block inflate methods, so
    // recyclerView can come back null.
    binding.recyclerView = root.findViewById(R.id.recyclerFamilyMembers);
    return binding;
  }

  /**
   * Root of the level pay screen and of the pre-login payment screen; null for the first two
   * layouts.
   */
  public View root;

  // Level pay screen (fragment_level_pay)
  public TextView addressText;
  public TextView accountNumberText;
  /**
   * btnEnroll and enrollButton hold the same button, as do btnUnEnroll and unEnrollButton, so
   * either name reaches the same view.
   */
  public Button btnEnroll;
  public Button enrollButton;
  public Button btnUnEnroll;
  public Button unEnrollButton;
  public CardView cvLevelPay;
  public View enrolledMessage;
  public View itvCancel;
  public LinearLayout llEnrolled;
  public LinearLayout llLevelPay;
  /**
   * Holds llLevelPayAmount, and errorIcon holds llLevelPayError; both names differ from the views
   * they hold.
   */
  public LinearLayout rootLayout;
  public LinearLayout errorIcon;
  public View rlLevelPayError;
  /**
   * levelPayAmountText and amountLabel are the same tvLevelPayAmount view, and statusText holds
   * its header, tvLevelPayAmountHeader.
   */
  public TextView levelPayAmountText;
  public TextView amountLabel;
  public TextView statusText;
  public TextView tvLevelPayError;
  public TextView tvLevelPayMessage;
  public TextView tvLevelPayText;
  public TextView tvLevelPayTextFull;
  public TextView tvShowMyEppAmount;

  // Pre-login payment screen (prelogin_fragment_make_payment), kind 3
  public ButtonBarBinding bottomCTA;
  /**
   * chkTermsAndCond and termsCheck refer to the same check box.
   */
  public SCMCheckBox chkTermsAndCond;
  public SCMCheckBox termsCheck;
  public ScrollView container;
  public ExSCMEditText edtPrepaidAmount;
  public ExSCMEditText icvPreLoginPaymentsEmailAddress;
  public ExSCMEditText icvPreLoginPaymentsPrimaryPhone;
  public ExSCMTextView icvaccountNumberAddress;
  public ExSCMTextView icvconsumerName;
  public ExSCMTextView icvcurrentbalance;
  /** The balance field, whose information icon opens the payment disclaimer. */
  public ExSCMTextView tvDisclaimer;
  public ExSCMTextView icvmeterstatus;
  public CoordinatorLayout layMainContainerView;
  public LinearLayout llAmoutsuggesntionlayout;
  public LinearLayout rdoGateWayId;
  public SCMTextView txtV100;
  public SCMTextView txtV1000;
  public SCMTextView txtV2000;
  public SCMTextView txtV500;
  public SCMTextView txtVDateId;
  public SCMTextView txtamountsuggestiondisclaimer;
  /**
   * Only the pre-login payment constructor assigns kind; every other constructor and inflate leave
   * the default 0.
   */
  public int kind;

  /**
   * Level pay screen. The generic fields of the first two layouts stay null.
   */
  public FormBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView accountAddressAndAccountNumber,
                     @NonNull TextView accountNumber, @NonNull Button btnEnroll, @NonNull Button btnUnEnroll,
                     @NonNull CardView cvLevelPay, @NonNull View enrolledMessage, @NonNull View itvCancel,
                     @NonNull LinearLayout llEnrolled, @NonNull LinearLayout llLevelPay,
                     @NonNull LinearLayout llLevelPayAmount, @NonNull LinearLayout llLevelPayError,
                     @NonNull View rlLevelPayError, @NonNull TextView tvLevelPayAmount,
                     @NonNull TextView tvLevelPayAmountHeader, @NonNull TextView tvLevelPayError,
                     @NonNull TextView tvLevelPayMessage, @NonNull TextView tvLevelPayText,
                     @NonNull TextView tvLevelPayTextFull, @NonNull TextView tvShowMyEppAmount) {
    // Delegates to the dialog-form constructor to null the 34 generic final fields. Both
    // 35-argument constructors would accept all-null arguments, so the (SCMTextView) cast on the
    // second argument selects the dialog form. Its second parameter is an SCMTextView, while the
    // filter sheet form's second parameter is a LinearLayout.
    this(null, (SCMTextView) null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    this.root = rootView;
    this.addressText = accountAddressAndAccountNumber;
    this.accountNumberText = accountNumber;
    this.btnEnroll = btnEnroll;
    this.enrollButton = btnEnroll;
    this.btnUnEnroll = btnUnEnroll;
    this.unEnrollButton = btnUnEnroll;
    this.cvLevelPay = cvLevelPay;
    this.enrolledMessage = enrolledMessage;
    this.itvCancel = itvCancel;
    this.llEnrolled = llEnrolled;
    this.llLevelPay = llLevelPay;
    this.rootLayout = llLevelPayAmount;
    this.errorIcon = llLevelPayError;
    this.rlLevelPayError = rlLevelPayError;
    this.levelPayAmountText = tvLevelPayAmount;
    this.amountLabel = tvLevelPayAmount;
    this.statusText = tvLevelPayAmountHeader;
    this.tvLevelPayError = tvLevelPayError;
    this.tvLevelPayMessage = tvLevelPayMessage;
    this.tvLevelPayText = tvLevelPayText;
    this.tvLevelPayTextFull = tvLevelPayTextFull;
    this.tvShowMyEppAmount = tvShowMyEppAmount;
  }

  /**
   * Pre-login payment screen; [kind] is 3. The generic fields of the first two layouts stay null.
   */
  public FormBinding(@NonNull CoordinatorLayout rootView, @NonNull ButtonBarBinding bottomCTA,
                     @NonNull SCMCheckBox chkTermsAndCond, @NonNull ScrollView container,
                     @NonNull ExSCMEditText edtPrepaidAmount, @NonNull ExSCMEditText icvPreLoginPaymentsEmailAddress,
                     @NonNull ExSCMEditText icvPreLoginPaymentsPrimaryPhone, @NonNull ExSCMTextView icvaccountNumberAddress,
                     @NonNull ExSCMTextView icvconsumerName, @NonNull ExSCMTextView icvcurrentbalance,
                     @NonNull ExSCMTextView icvmeterstatus, @NonNull CoordinatorLayout layMainContainerView,
                     @NonNull LinearLayout llAmoutsuggesntionlayout, @NonNull LinearLayout rdoGateWayId,
                     @NonNull SCMTextView txtV100, @NonNull SCMTextView txtV1000, @NonNull SCMTextView txtV2000,
                     @NonNull SCMTextView txtV500, @NonNull SCMTextView txtVDateId,
                     @NonNull SCMTextView txtamountsuggestiondisclaimer, int kind) {
    // Same delegation as the level pay constructor, for the same overload reason. The assignments
    // that follow run after the generic fields are already null.
    this(null, (SCMTextView) null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    this.root = rootView;
    this.bottomCTA = bottomCTA;
    this.chkTermsAndCond = chkTermsAndCond;
    this.termsCheck = chkTermsAndCond;
    this.container = container;
    this.edtPrepaidAmount = edtPrepaidAmount;
    this.icvPreLoginPaymentsEmailAddress = icvPreLoginPaymentsEmailAddress;
    this.icvPreLoginPaymentsPrimaryPhone = icvPreLoginPaymentsPrimaryPhone;
    this.icvaccountNumberAddress = icvaccountNumberAddress;
    this.icvconsumerName = icvconsumerName;
    this.icvcurrentbalance = icvcurrentbalance;
    // The balance field is stored under two names, so icvcurrentbalance and tvDisclaimer reach the
    // same view.
    this.tvDisclaimer = icvcurrentbalance;
    this.icvmeterstatus = icvmeterstatus;
    this.layMainContainerView = layMainContainerView;
    this.llAmoutsuggesntionlayout = llAmoutsuggesntionlayout;
    this.rdoGateWayId = rdoGateWayId;
    this.txtV100 = txtV100;
    this.txtV1000 = txtV1000;
    this.txtV2000 = txtV2000;
    this.txtV500 = txtV500;
    this.txtVDateId = txtVDateId;
    this.txtamountsuggestiondisclaimer = txtamountsuggestiondisclaimer;
    this.kind = kind;
  }

  // Named views of the usage filter sheet (usage_filter_bottom_sheet), which fills the second
  // constructor: each getter reads the generic field its view was passed into.

  /** btnApplyFilters. */
  public View getBtnApply() {
    // Filled from btnFirst in the filter sheet form.
    return primaryButton;
  }

  /** btnCancelFilters, which resets the filter. */
  public View getBtnReset() {
    // Filled from btnSecond in the filter sheet form.
    return secondaryButton;
  }

  /** eltFromDateDaily. */
  public ViewGroup getEltFromDateDaily() {
    // Filled from the startDate ExSCMTextView in the filter sheet form.
    return startInput;
  }

  /** eltToDateDaily. */
  public ViewGroup getEltToDateDaily() {
    // Filled from the endDate ExSCMTextView in the filter sheet form.
    return endInput;
  }

  /** icRightArrow, the arrow of the meter row. */
  public View getIcRightArrow() {
    // Filled from imgMiddle in the filter sheet form.
    return iconView;
  }

  /** lblSelectMeter. */
  public SCMTextView getMeterLabelText() {
    // Reads dateLabel, which the filter sheet form fills from btnMiddle.
    return dateLabel;
  }

  /** txtSelectedMeter. */
  public SCMTextView getMeterValueText() {
    // Reads endLabel, which the filter sheet form fills from tvEndLabel.
    return endLabel;
  }

  /** llSelectedMeter, the meter row. */
  public View getMeterLayout() {
    // Filled from btnLayoutFirstThirdContainer in the filter sheet form.
    return firstThirdContainer;
  }

  /**
   * The radio getters map in order onto the nine option fields. getRbBiMonthly returns the first,
   * rbtnResidential in the filter sheet form, and getRbUsageUnitType3 returns the ninth,
   * rbtnNinth.
   */
  public TextView getRbBiMonthly() {
    return firstOption;
  }

  public TextView getRbDay() {
    return secondOption;
  }

  /**
   * Returns thirdOption, which the filter sheet form fills from rbtnCommercial.
   */
  public TextView getRbHour() {
    return thirdOption;
  }

  /** rbHour under its other name. */
  public TextView getRadioHrly() {
    return thirdOption;
  }

  public TextView getRbMinute() {
    return fourthOption;
  }

  public TextView getRbMonth() {
    return fifthOption;
  }

  public TextView getRbSeasonal() {
    return sixthOption;
  }

  public TextView getRbUsageUnitType1() {
    return seventhOption;
  }

  public TextView getRbUsageUnitType2() {
    return eighthOption;
  }

  public TextView getRbUsageUnitType3() {
    return ninthOption;
  }

  /** rgDuration, the period radio group. */
  public View getPeriodGroup() {
    return firstOptionGroup;
  }

  /** segmentGroup, the unit type radio group. */
  public View getUnitTypeGroup() {
    return secondOptionGroup;
  }

  /** select_period_tv. */
  public SCMTextView getSelectPeriodTv() {
    return startLabel;
  }

  /** swNetUsage. */
  public TextView getNetUsageSwitch() {
    return firstSwitch;
  }

  /** swWeather. */
  public TextView getWeatherSwitch() {
    return secondSwitch;
  }

  /** tvChooseYear. */
  public View getTvChooseYear() {
    return selectionInput;
  }

  /** The net usage divider (netUsageDivider), whose view the sheet wraps in a MultiHelper. */
  public Object getNetUsageDivider() {
    // Passes filterForm through dividerOf. A dialog-form binding gets its stored SCMTextView back
    // unchanged, and the level pay, payment and inflate paths get null.
    return dividerOf(filterForm);
  }

  /** The weather divider (weatherDivider), whose view the sheet wraps in a MultiHelper. */
  public Object getWeatherDivider() {
    // Passes holder through dividerOf, with the same outcomes as getNetUsageDivider.
    return dividerOf(holder);
  }

  /**
   * Wraps only when the argument is a MultiHelper whose data is a View; anything else is returned
   * as is. instanceof is false for null, so null never reaches the casts. Each call builds a new
   * divider.DividerBinding, so two calls return distinct objects around the same view and compare
   * unequal by identity.
   */
  private static Object dividerOf(Object wrapped) {
    if (wrapped instanceof MultiHelper && ((MultiHelper) wrapped).data instanceof View) {
      return new divider.DividerBinding((View) ((MultiHelper) wrapped).data);
    }
    return wrapped;
  }
}
