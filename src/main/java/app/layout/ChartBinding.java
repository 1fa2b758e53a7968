package app.layout;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMButton;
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

  public NestedScrollView getRoot() {
    return rootView;
  }
}
