package app.layout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;

/**
 * Plain holder for the views of energy_usage_data_fragment; the fragment finds them and builds it.
 */
public final class EnergyUsageDataBinding {
  public final CoordinatorLayout root;

  public final SCMButton btnDownload;

  public final TitleRowBinding clFromDate;

  public final TitleRowBinding clSelectMeter;

  public final TitleRowBinding clTillDate;

  /** The meter row, whose subtitle shows the option chosen in the meter picker. */
  public TitleRowBinding getTitleRow() {
    return clSelectMeter;
  }

  public final SCMTextView txtGreenButtonSubTitle;

  public final SCMTextView txtGreenButtonTitle;

  public EnergyUsageDataBinding(CoordinatorLayout root, SCMButton btnDownload, TitleRowBinding clFromDate, TitleRowBinding clSelectMeter, TitleRowBinding clTillDate, SCMTextView txtGreenButtonSubTitle, SCMTextView txtGreenButtonTitle) {
    this.root = root;
    this.btnDownload = btnDownload;
    this.clFromDate = clFromDate;
    this.clSelectMeter = clSelectMeter;
    this.clTillDate = clTillDate;
    this.txtGreenButtonSubTitle = txtGreenButtonSubTitle;
    this.txtGreenButtonTitle = txtGreenButtonTitle;
  }
}
