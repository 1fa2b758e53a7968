/*
 * One holder serves three layouts, and each is filled by its own route. The NestedScrollView
 * constructor serves the income page, the CardView constructor serves the projected usage card,
 * and bind serves the make payment screen. Only the field group of the route used gets values;
 * every other field stays null, so a caller must know which route built an instance before reading
 * any field. The income fields are final and set once. The card and payment fields are mutable and
 * are assigned after the income constructor has run.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.intellismart.mgvcl.R;
import progressbinding.ProgressLayoutBinding;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;

/**
 * Plain holder for the income page of the energy assistance form. The caller finds every view
 * before constructing it.
 */
public final class ChartBinding {
  public final NestedScrollView rootView;

  public final SCMTextView btnAddNewIncome;

  public final SCMButton btnNext;

  public final SCMButton btnPrevious;

  public final ExSCMTextView edtFrequency;

  public final ExSCMTextView edtGrossAmounts;

  public final ExSCMTextView edtIncomeType;

  public final ExSCMTextView edtPersonReceiving;

  public final LinearLayout layoutEarned;

  public final LinearLayout layoutUnEarned;

  public final NestedScrollView scrollView;

  public final RadioGroup radioEarnedIncome;

  public final SCMRadioButton radioEarnedIncomeNo;

  public final SCMRadioButton radioEarnedIncomeYes;

  public final RadioGroup radioUnEarnedIncome;

  public final SCMRadioButton radioUnEarnedIncomeNo;

  public final SCMRadioButton radioUnEarnedIncomeYes;

  public final RecyclerView recyclerIncomeDetail;

  /**
   * Both public constructors take eighteen parameters, so every call must make at least one
   * argument's type clear enough for Java to choose between them.
   */
  public ChartBinding(NestedScrollView rootView, SCMTextView btnAddNewIncome, SCMButton btnNext, SCMButton btnPrevious, ExSCMTextView edtFrequency, ExSCMTextView edtGrossAmounts, ExSCMTextView edtIncomeType, ExSCMTextView edtPersonReceiving, LinearLayout layoutEarned, LinearLayout layoutUnEarned, NestedScrollView scrollView, RadioGroup radioEarnedIncome, SCMRadioButton radioEarnedIncomeNo, SCMRadioButton radioEarnedIncomeYes, RadioGroup radioUnEarnedIncome, SCMRadioButton radioUnEarnedIncomeNo, SCMRadioButton radioUnEarnedIncomeYes, RecyclerView recyclerIncomeDetail) {
    this.rootView = rootView;
    this.btnAddNewIncome = btnAddNewIncome;
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.edtFrequency = edtFrequency;
    this.edtGrossAmounts = edtGrossAmounts;
    this.edtIncomeType = edtIncomeType;
    this.edtPersonReceiving = edtPersonReceiving;
    this.layoutEarned = layoutEarned;
    this.layoutUnEarned = layoutUnEarned;
    this.scrollView = scrollView;
    this.radioEarnedIncome = radioEarnedIncome;
    this.radioEarnedIncomeNo = radioEarnedIncomeNo;
    this.radioEarnedIncomeYes = radioEarnedIncomeYes;
    this.radioUnEarnedIncome = radioUnEarnedIncome;
    this.radioUnEarnedIncomeNo = radioUnEarnedIncomeNo;
    this.radioUnEarnedIncomeYes = radioUnEarnedIncomeYes;
    this.recyclerIncomeDetail = recyclerIncomeDetail;
  }

  /**
   * Returns null for an instance built by the card constructor, and the screen root for one built
   * by bind.
   */
  public NestedScrollView getRoot() {
    return rootView;
  }

  /** The income list of the energy assistance page. */
  public RecyclerView getRecyclerView() {
    // This is non-null only when the income constructor was given a list; the card and payment
    // routes leave it null.
    return recyclerIncomeDetail;
  }

  // Projected usage card (usage_projected_usage_cell): the card and the views the constructor
  // below takes; the fields above stay null there.
  public CardView cardView;
  public ProgressLayoutBinding progressLayout;
  public LinearLayout llCancelLayout;
  public LinearLayout llInfoWindow;
  public LinearLayout llPagerWindow;
  public RelativeLayout rlTopContentLayout;
  public IconTextView tvCrossIcon;
  public IconTextView tvHeaderRightIcon;
  public SCMTextView txtClose;
  public SCMTextView txtCompareToLastMonth;
  public SCMTextView txtDaysLeft;
  public SCMTextView txtElectricUsageUp;
  public SCMTextView txtLearnMore;
  public SCMTextView txtPastUsage;
  public SCMTextView txtPastUsageTitle;
  public SCMTextView txtProjectedUsage;
  public SCMTextView txtProjectedUsageTitle;
  public SCMTextView txtWhatDoesThisMean;

  public ChartBinding(CardView cardView, ProgressLayoutBinding progressLayout, LinearLayout llCancelLayout, LinearLayout llInfoWindow, LinearLayout llPagerWindow, RelativeLayout rlTopContentLayout, IconTextView tvCrossIcon, IconTextView tvHeaderRightIcon, SCMTextView txtClose, SCMTextView txtCompareToLastMonth, SCMTextView txtDaysLeft, SCMTextView txtElectricUsageUp, SCMTextView txtLearnMore, SCMTextView txtPastUsage, SCMTextView txtPastUsageTitle, SCMTextView txtProjectedUsage, SCMTextView txtProjectedUsageTitle, SCMTextView txtWhatDoesThisMean) {
    // The cast on the first null is required: with eighteen bare nulls, both constructors would
    // match and the call would not compile. Chaining to the income constructor also gives each of
    // its final fields a definite value, here null.
    this((NestedScrollView) null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    this.cardView = cardView;
    this.progressLayout = progressLayout;
    this.llCancelLayout = llCancelLayout;
    this.llInfoWindow = llInfoWindow;
    this.llPagerWindow = llPagerWindow;
    this.rlTopContentLayout = rlTopContentLayout;
    this.tvCrossIcon = tvCrossIcon;
    this.tvHeaderRightIcon = tvHeaderRightIcon;
    this.txtClose = txtClose;
    this.txtCompareToLastMonth = txtCompareToLastMonth;
    this.txtDaysLeft = txtDaysLeft;
    this.txtElectricUsageUp = txtElectricUsageUp;
    this.txtLearnMore = txtLearnMore;
    this.txtPastUsage = txtPastUsage;
    this.txtPastUsageTitle = txtPastUsageTitle;
    this.txtProjectedUsage = txtProjectedUsage;
    this.txtProjectedUsageTitle = txtProjectedUsageTitle;
    this.txtWhatDoesThisMean = txtWhatDoesThisMean;
  }

  // Make payment screen (fragment_make_payment), bound by bind(View); the fields above stay null
  // there except rootView.
  public SCMTextView txtV100;
  public SCMTextView txtV500;
  public SCMTextView txtV1000;
  public SCMTextView txtV2000;
  public SCMTextView txtVDateId;
  public SCMTextView txtamountsuggestiondisclaimer;
  public LinearLayout llAmoutsuggesntionlayout;
  public View edtPrepaidAmount;
  public SCMTextView txtPaymentAmountlabel;
  public SCMTextView txtPaymentAmount;
  public SCMTextView txtpaymentlable;
  public SCMTextView txtdatelabel;
  public ButtonBarBinding bottomCTA;
  public SCMCheckBox chkTermsAndCond;
  public SCMCheckBox checkBox;
  public ViewGroup layMainContainerView;

  /**
   * T comes from the field being assigned. A view of the wrong class under an ID therefore throws
   * ClassCastException in bind, after this method has already returned.
   */
  private static <T extends View> T require(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  public static ChartBinding bind(View view) {
    // Casting view to NestedScrollView picks the income constructor and also checks the root's
    // type at runtime. A root of any other class throws ClassCastException before any lookup runs.
    ChartBinding binding = new ChartBinding((NestedScrollView) view, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null);
    // Lookups run top to bottom and the first missing ID throws, so a partly filled binding never
    // reaches the caller.
    binding.txtV100 = require(view, R.id.txtV100);
    binding.txtV500 = require(view, R.id.txtV500);
    binding.txtV1000 = require(view, R.id.txtV1000);
    binding.txtV2000 = require(view, R.id.txtV2000);
    binding.txtVDateId = require(view, R.id.txtVDateId);
    binding.txtamountsuggestiondisclaimer = require(view, R.id.txtamountsuggestiondisclaimer);
    binding.llAmoutsuggesntionlayout = require(view, R.id.ll_amoutsuggesntionlayout);
    // edtPrepaidAmount is typed as View, so a view of any class under this ID is accepted without
    // a cast check.
    binding.edtPrepaidAmount = require(view, R.id.edtPrepaidAmount);
    binding.txtPaymentAmountlabel = require(view, R.id.txtPaymentAmountlabel);
    binding.txtPaymentAmount = require(view, R.id.txtPaymentAmount);
    binding.txtpaymentlable = require(view, R.id.txtpaymentlable);
    binding.txtdatelabel = require(view, R.id.txtdatelabel);
    // A missing bottomCTA container is reported by require. A container without btnCancel or
    // btnSubmit is reported by ButtonBarBinding.bind.
    binding.bottomCTA = ButtonBarBinding.bind(require(view, R.id.bottomCTA));
    binding.chkTermsAndCond = require(view, R.id.chkTermsAndCond);
    // checkBox is a second name for the same object as chkTermsAndCond, not another view, so state
    // read or set through either field is one checkbox's state.
    binding.checkBox = binding.chkTermsAndCond;
    binding.layMainContainerView = require(view, R.id.layMainContainerView);
    return binding;
  }
}
