/*
 * Lets one class hold the views of nine different layouts. The seven public constructors are
 * numbered 0 through 6 in the variant field and spread their arguments over the same generic
 * fields. The private constructor, used by inflate (variant 7) and bind (variant 8), nulls those
 * fields and instead fills extra public fields by id lookup. Field names do not describe what a
 * layout puts in them, and one field holds different view types per variant, so callers must know
 * the variant before casting. getRoot uses the variant to find which generic field holds the
 * layout root.
 */
package app.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.include.IncludedLayoutBinding;
import com.pelnelio.intellismart.mgvcl.R;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.flexbox.FlexboxLayout;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.SegmentedGroup;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;

// Shared holder for several layouts; variant tells which one was bound.
public final class SectionViewsBinding {
    /**
     * Values 0 to 6 match the public constructors in source order, 7 comes from inflate and 8 from
     * bind; getRoot switches on this value.
     */
    public final int variant;
    /**
     * Holds the layout root for variants 3, 5, 6, 7 and 8, and an ordinary child view in variants
     * 0, 1, 2 and 4.
     */
    public final View primaryContainer;
    public final View titleView;
    public final View subtitleView;
    /**
     * Typed FrameLayout so it can take the CardView root of variant 0, the ScrollView roots of
     * variants 1, 2 and 4, and the CardView children of variants 5 and 6. Variant 3 stores an
     * ExSCMTextView here, and variants 7 and 8 leave it null.
     */
    public final FrameLayout cardView;
    public final View chartContainer;
    public final View chartView;
    public final View infoView;
    /**
     * inputView, actionView, extraView and sliderView are typed Object because variant 6 stores
     * IncludedLayoutBinding objects in them, which are not views. The other variants store views
     * there; variant 0, for example, puts tvHigh, tvLow, tvAverage and tvAverageUnit in them.
     */
    public final Object inputView;
    public final View secondaryContainer;
    public final Object actionView;
    public final Object extraView;
    public final Object sliderView;
    public final View valueView;
    public final View tertiaryContainer;
    public final View listContainer;
    /**
     * The only generic field typed TextView, so every public constructor passes a TextView subtype
     * here. Variants 3 and 4 pass an SCMRadioButton, and the others an SCMTextView.
     */
    public final TextView labelView;
    public final View footerView;

    /**
     * Variant 0, rooted at a CardView kept in cardView. Its LinearLayouts and text views are
     * spread over the other fields by the pairing below, not by name; tvHigh, for instance, lands
     * in inputView.
     */
    public SectionViewsBinding(@NonNull CardView rootView, @NonNull LinearLayout eyebrowContainer,
                               @NonNull SCMTextView dcid, @NonNull LinearLayout titleContainer,
                               @NonNull LinearLayout consumption, @NonNull LinearLayout consumptionContainer,
                               @NonNull LinearLayout consumptionUnit, @NonNull LinearLayout id,
                               @NonNull SCMTextView tvEnergyKwh, @NonNull SCMTextView tvMonthlyAverageDate,
                               @NonNull SCMTextView tvEnergy, @NonNull SCMTextView tvEnergyUnit,
                               @NonNull SCMTextView tvKwh, @NonNull SCMTextView tvHigh,
                               @NonNull SCMTextView tvLow, @NonNull SCMTextView tvAverage,
                               @NonNull SCMTextView tvAverageUnit) {
        this.variant = 0;
        this.cardView = rootView;
        this.primaryContainer = eyebrowContainer;
        this.titleView = dcid;
        this.secondaryContainer = titleContainer;
        this.tertiaryContainer = consumption;
        this.listContainer = consumptionContainer;
        this.chartContainer = consumptionUnit;
        this.chartView = id;
        this.subtitleView = tvEnergyKwh;
        this.valueView = tvMonthlyAverageDate;
        this.labelView = tvEnergy;
        this.footerView = tvEnergyUnit;
        this.infoView = tvKwh;
        this.inputView = tvHigh;
        this.actionView = tvLow;
        this.extraView = tvAverage;
        this.sliderView = tvAverageUnit;
    }

    /**
     * Variant 1, rooted at a ScrollView kept in cardView. The bar chart goes to chartView and the
     * second CombinedChart to sliderView.
     */
    public SectionViewsBinding(@NonNull ScrollView rootView, @NonNull RecyclerView rvConstructionUnitsDetails,
                               @NonNull FlexboxLayout flexBoxLayoutDetails, @NonNull SCMTextView tvUnitType,
                               @NonNull SCMTextView tvRequestedConstructionDate, @NonNull LinearLayout flTncUnitPoundedAccepted,
                               @NonNull LinearLayout flTncUnitPoundedDeclined, @NonNull LinearLayout flTncUnitPoundedNew,
                               @NonNull CombinedChart tncUnitsPoundedBarChart, @NonNull SCMTextView pendingReview,
                               @NonNull SCMTextView acceptedFeedback, @NonNull SCMTextView declinedFeedback,
                               @NonNull SCMTextView tvTotalUnitsPounded, @NonNull SCMTextView tvUnitPounded,
                               @NonNull SCMTextView tvDeclinedCount, @NonNull SCMTextView tvPendingCount,
                               @NonNull CombinedChart tncUnitsPoundedPieChart) {
        this.variant = 1;
        this.cardView = rootView;
        this.listContainer = rvConstructionUnitsDetails;
        this.chartContainer = flexBoxLayoutDetails;
        this.titleView = tvUnitType;
        this.subtitleView = tvRequestedConstructionDate;
        this.primaryContainer = flTncUnitPoundedAccepted;
        this.secondaryContainer = flTncUnitPoundedDeclined;
        this.tertiaryContainer = flTncUnitPoundedNew;
        this.chartView = tncUnitsPoundedBarChart;
        this.valueView = pendingReview;
        this.labelView = acceptedFeedback;
        this.footerView = declinedFeedback;
        this.infoView = tvTotalUnitsPounded;
        this.inputView = tvUnitPounded;
        this.actionView = tvDeclinedCount;
        this.extraView = tvPendingCount;
        this.sliderView = tncUnitsPoundedPieChart;
    }

    /**
     * Variant 2, with its ScrollView root in cardView. The three SeekBars land in
     * tertiaryContainer, chartView and sliderView, and the RatingBar lands in infoView.
     */
    public SectionViewsBinding(@NonNull ScrollView rootView, @NonNull SCMTextView btnDownloadPdfLink,
                               @NonNull SeekBar seekBar, @NonNull SCMButton tvAddToGoogleWallet,
                               @NonNull FrameLayout fragmentContainerLight, @NonNull SCMTextView tvTitle,
                               @NonNull SeekBar rating, @NonNull FlexboxLayout bottom, @NonNull RatingBar tvDate,
                               @NonNull SCMRadioButton tvDescription, @NonNull SCMRadioButton tvPeriod,
                               @NonNull LinearLayout amount, @NonNull SegmentedGroup limit,
                               @NonNull LinearLayout status, @NonNull SCMTextView tvAccountNumber,
                               @NonNull SCMTextView tvStartDate, @NonNull SeekBar seekBarDark) {
        this.variant = 2;
        this.cardView = rootView;
        this.titleView = btnDownloadPdfLink;
        this.tertiaryContainer = seekBar;
        this.listContainer = tvAddToGoogleWallet;
        this.chartContainer = fragmentContainerLight;
        this.subtitleView = tvTitle;
        this.chartView = rating;
        this.footerView = bottom;
        this.infoView = tvDate;
        this.inputView = tvDescription;
        this.actionView = tvPeriod;
        this.primaryContainer = amount;
        this.extraView = limit;
        this.secondaryContainer = status;
        this.valueView = tvAccountNumber;
        this.labelView = tvStartDate;
        this.sliderView = seekBarDark;
    }

    /**
     * Variant 3 has no separate root parameter: the first argument, a LinearLayout, is the root
     * and goes to primaryContainer, which getRoot returns for this variant. The three RadioGroups
     * go to valueView, footerView and actionView.
     */
    public SectionViewsBinding(@NonNull LinearLayout containerBikeMeter, @NonNull SCMTextView tvWaterUsageValue,
                               @NonNull ExSCMTextView tvAlertLabel, @NonNull ExSCMEditText metersbox,
                               @NonNull ExSCMEditText tvGPUnit, @NonNull ExSCMEditText tvPerHouseHoldValueSign,
                               @NonNull ExSCMEditText tvEfficiencyValue, @NonNull ExSCMEditText tvAcresFeet,
                               @NonNull SCMRadioButton btnAlertLevel4WaterMeterBike, @NonNull RadioGroup rgWaterUnitButtonBikeMeter,
                               @NonNull SCMRadioButton btnAlertLevel6WaterMeterBike, @NonNull RadioGroup rgFeetDifferenceBikeMeter,
                               @NonNull SCMRadioButton btnAlertLevel2WaterMeterBike, @NonNull SCMRadioButton btnAlertLevel3WaterMeterBike,
                               @NonNull RadioGroup rgAcresViewBikeMeter, @NonNull SCMRadioButton btnAlertLevel0WaterMeterBike,
                               @NonNull SCMRadioButton btnAlertLevel1WaterMeterBike) {
        this.variant = 3;
        this.primaryContainer = containerBikeMeter;
        this.titleView = tvWaterUsageValue;
        this.cardView = tvAlertLabel;
        this.secondaryContainer = metersbox;
        this.tertiaryContainer = tvGPUnit;
        this.listContainer = tvPerHouseHoldValueSign;
        this.chartContainer = tvEfficiencyValue;
        this.chartView = tvAcresFeet;
        this.subtitleView = btnAlertLevel4WaterMeterBike;
        this.valueView = rgWaterUnitButtonBikeMeter;
        this.labelView = btnAlertLevel6WaterMeterBike;
        this.footerView = rgFeetDifferenceBikeMeter;
        this.infoView = btnAlertLevel2WaterMeterBike;
        this.inputView = btnAlertLevel3WaterMeterBike;
        this.actionView = rgAcresViewBikeMeter;
        this.extraView = btnAlertLevel0WaterMeterBike;
        this.sliderView = btnAlertLevel1WaterMeterBike;
    }

    /**
     * Variant 4, rooted at a ScrollView in cardView. The three RadioGroups go to subtitleView,
     * footerView and actionView, and the radio buttons fill the fields paired with them.
     */
    public SectionViewsBinding(@NonNull ScrollView rootView, @NonNull SCMButton webShareToGoogleWallet,
                               @NonNull SCMButton sideMenuBackgroundColor, @NonNull ExSCMTextView footerBackgroundColor,
                               @NonNull ExSCMEditText searchBackgroundColor, @NonNull ExSCMEditText searchBackgroundLightColor,
                               @NonNull ExSCMEditText searchBackgroundDarkColor, @NonNull ExSCMTextView panelType,
                               @NonNull RadioGroup panelTypeLightColorRadioGroup, @NonNull SCMRadioButton panelTypeLightRightColorRadioButton,
                               @NonNull SCMRadioButton panelTypeLightLeftColorRadioButton, @NonNull RadioGroup panelTypeDarkColorRadioGroup,
                               @NonNull SCMRadioButton panelTypeDarkRightColorRadioButton, @NonNull SCMRadioButton panelTypeDarkLeftColorRadioButton,
                               @NonNull RadioGroup textColorRadioButton, @NonNull SCMRadioButton textColorBlackRightRadioButton,
                               @NonNull SCMRadioButton textColorWhiteLeftRadioButton) {
        this.variant = 4;
        this.cardView = rootView;
        this.primaryContainer = webShareToGoogleWallet;
        this.secondaryContainer = sideMenuBackgroundColor;
        this.tertiaryContainer = footerBackgroundColor;
        this.listContainer = searchBackgroundColor;
        this.chartContainer = searchBackgroundLightColor;
        this.chartView = searchBackgroundDarkColor;
        this.titleView = panelType;
        this.subtitleView = panelTypeLightColorRadioGroup;
        this.valueView = panelTypeLightRightColorRadioButton;
        this.labelView = panelTypeLightLeftColorRadioButton;
        this.footerView = panelTypeDarkColorRadioGroup;
        this.infoView = panelTypeDarkRightColorRadioButton;
        this.inputView = panelTypeDarkLeftColorRadioButton;
        this.actionView = textColorRadioButton;
        this.extraView = textColorBlackRightRadioButton;
        this.sliderView = textColorWhiteLeftRadioButton;
    }

    /**
     * Variant 5 keeps its ScrollView root in primaryContainer rather than cardView, which here
     * holds a CardView child. getRoot therefore returns primaryContainer for this variant.
     */
    public SectionViewsBinding(@NonNull ScrollView rootView, @NonNull CombinedChart combinedChart,
                               @NonNull PieChart secondRoot, @NonNull ScrollView tableProgramBenefits,
                               @NonNull CardView cardView, @NonNull CardView coordinatorRoot,
                               @NonNull FlexboxLayout expanded, @NonNull SCMRadioButton totalChlorineSwitchbutton,
                               @NonNull SCMRadioButton freeChlorineSwitchbutton, @NonNull SCMRadioButton phSwitchbutton,
                               @NonNull RelativeLayout poolRecords, @NonNull SegmentedGroup page,
                               @NonNull SCMTextView tvProgramBenefitsTitle, @NonNull SCMTextView tabRecord,
                               @NonNull SCMTextView tabLoad, @NonNull SCMTextView grp, @NonNull SCMTextView graph) {
        this.variant = 5;
        this.primaryContainer = rootView;
        this.secondaryContainer = combinedChart;
        this.tertiaryContainer = secondRoot;
        this.listContainer = tableProgramBenefits;
        this.cardView = cardView;
        this.chartContainer = coordinatorRoot;
        this.chartView = expanded;
        this.infoView = totalChlorineSwitchbutton;
        this.inputView = freeChlorineSwitchbutton;
        this.actionView = phSwitchbutton;
        this.extraView = poolRecords;
        this.sliderView = page;
        this.titleView = tvProgramBenefitsTitle;
        this.subtitleView = tabRecord;
        this.valueView = tabLoad;
        this.labelView = grp;
        this.footerView = graph;
    }

    /**
     * Variant 6: the LinearLayout root goes to primaryContainer. The four IncludedLayoutBinding
     * arguments fill the Object-typed inputView, actionView, extraView and sliderView.
     */
    public SectionViewsBinding(@NonNull LinearLayout rootView, @NonNull SCMTextView tvTitle,
                               @NonNull SCMTextView tvSubtitle, @NonNull CardView cardView,
                               @NonNull IconTextView iconStart, @NonNull IconTextView iconEnd,
                               @NonNull RelativeLayout rlHeader, @NonNull IncludedLayoutBinding includeFirst,
                               @NonNull LinearLayout llContent, @NonNull IncludedLayoutBinding includeSecond,
                               @NonNull IncludedLayoutBinding includeThird, @NonNull IncludedLayoutBinding includeFourth,
                               @NonNull SCMTextView tvValue, @NonNull LinearLayout llFirst,
                               @NonNull LinearLayout llSecond, @NonNull SCMTextView tvLabel,
                               @NonNull SCMTextView tvFooter) {
        this.variant = 6;
        this.primaryContainer = rootView;
        this.titleView = tvTitle;
        this.subtitleView = tvSubtitle;
        this.cardView = cardView;
        this.chartContainer = iconStart;
        this.chartView = iconEnd;
        this.infoView = rlHeader;
        this.inputView = includeFirst;
        this.secondaryContainer = llContent;
        this.actionView = includeSecond;
        this.extraView = includeThird;
        this.sliderView = includeFourth;
        this.valueView = tvValue;
        this.tertiaryContainer = llFirst;
        this.listContainer = llSecond;
        this.labelView = tvLabel;
        this.footerView = tvFooter;
    }

    /** Variant 7, the second energy assistance form step (energy_assistance_form_two). */
    public View btnPrevious;
    public View btnNext;
    public View edtDwelling;
    public View edtOwnerShip;
    public View edtLandLordsName;
    /**
     * Typed ExSCMEditText, so the findViewById assignment in inflate throws ClassCastException if
     * that id is another kind of view. The three RadioGroup fields carry the same requirement.
     */
    public ExSCMEditText edtLandLordsMobile;
    public View edtLandLordsAddress;
    public RadioGroup radioSubsidizedHousing;
    public RadioGroup radioLowIncomeAssistance;
    public RadioGroup radioResidentialHealth;

    /** Variant 8, one family member row (energy_assistance_family_row); callers cast the groups. */
    public View genderGroup;
    public View usResidentGroup;
    public View physicalGroup;

    /**
     * Shared by inflate and bind. Final fields must each be assigned once per constructor, so the
     * 16 generic fields other than primaryContainer are nulled here. primaryContainer takes the
     * root, which getRoot returns for variants 7 and 8.
     */
    private SectionViewsBinding(int variant, View rootView) {
        this.variant = variant;
        this.primaryContainer = rootView;
        this.titleView = null;
        this.subtitleView = null;
        this.cardView = null;
        this.chartContainer = null;
        this.chartView = null;
        this.infoView = null;
        this.inputView = null;
        this.secondaryContainer = null;
        this.actionView = null;
        this.extraView = null;
        this.sliderView = null;
        this.valueView = null;
        this.tertiaryContainer = null;
        this.listContainer = null;
        this.labelView = null;
        this.footerView = null;
    }

    @NonNull
    public static SectionViewsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and then added by hand when attachToParent is true,
        // which needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.energy_assistance_form_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SectionViewsBinding binding = new SectionViewsBinding(7, root);
        // Each lookup is a plain findViewById with no presence check. Any field whose id is absent
        // from the layout stays null instead of raising the missing-view NullPointerException
        // thrown by the labelled-block inflate methods.
        binding.btnPrevious = root.findViewById(R.id.btnPrevious);
        binding.btnNext = root.findViewById(R.id.btnNext);
        binding.edtDwelling = root.findViewById(R.id.edtDwelling);
        binding.edtOwnerShip = root.findViewById(R.id.edtOwnerShip);
        binding.edtLandLordsName = root.findViewById(R.id.edtLandLordsName);
        binding.edtLandLordsMobile = root.findViewById(R.id.edtLandLordsMobile);
        binding.edtLandLordsAddress = root.findViewById(R.id.edtLandLordsAddress);
        binding.radioSubsidizedHousing = root.findViewById(R.id.radioSubsidizedHousing);
        binding.radioLowIncomeAssistance = root.findViewById(R.id.radioLowIncomeAssistance);
        binding.radioResidentialHealth = root.findViewById(R.id.radioResidentialHealth);
        return binding;
    }

    @NonNull
    public static SectionViewsBinding bind(@NonNull View rootView) {
        // Binds an already inflated family member row. The three groups are found by id under
        // rootView and are null if absent.
        SectionViewsBinding binding = new SectionViewsBinding(8, rootView);
        binding.genderGroup = rootView.findViewById(R.id.genderGroup);
        binding.usResidentGroup = rootView.findViewById(R.id.usResidentGroup);
        binding.physicalGroup = rootView.findViewById(R.id.physicalGroup);
        return binding;
    }

    /**
     * Which field holds the root depends on the variant: 0 keeps its CardView in cardView, 1, 2
     * and 4 keep the ScrollView in cardView, and the others keep the root in primaryContainer.
     */
    @NonNull
    public final View getRoot() {
        // Worked case: a variant 6 binding reaches default and returns its LinearLayout root from
        // primaryContainer. A variant 5 binding also reaches default and returns its ScrollView,
        // not the CardView kept in its cardView.
        switch (variant) {
            case 0:
                return cardView;
            case 1:
                return (ScrollView) cardView;
            case 2:
                return (ScrollView) cardView;
            case 4:
                return (ScrollView) cardView;
            default:
                return primaryContainer;
        }
    }
}
