/*
 * Holds typed references to the views of two different layouts in one set of final fields, so code
 * written against the field names can drive either screen. Each constructor only copies its
 * arguments into the fields, and the two pair arguments with fields in different orders. The
 * LinearLayout form fills the fields from a project detail layout, while the CardView form stores
 * its root in chartCard. Every field is final and marked @NonNull, so each constructor assigns all
 * 23 fields exactly once, and callers must pass a real view for every argument.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;

import androidx.appcompat.widget.AppCompatTextView;

public final class DetailBinding {
  @NonNull
  public final LinearLayout contentGroup;

  /**
   * Typed View because the two forms put different kinds of view here: the first puts the project
   * detail image, an SCMImageView, and the second puts its root CardView. This is the only field
   * where the second form keeps its root.
   */
  @NonNull
  public final View chartCard;

  @NonNull
  public final IconTextView iconView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final LinearLayout summaryLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Typed ViewGroup so it can take either the projectDetailContainer LinearLayout or the
   * CombinedChart. Code that needs chart methods must know which constructor built the binding
   * before it casts.
   */
  @NonNull
  public final ViewGroup chartGroup;

  /**
   * Holds the ivBackPinchView LinearLayout in the first form and the imgCopyUnitsPoundedRef
   * IconTextView in the second.
   */
  @NonNull
  public final View footerView;

  @NonNull
  public final SCMTextView titleView;

  @NonNull
  public final SCMTextView subtitleView;

  @NonNull
  public final SCMTextView valueView;

  @NonNull
  public final SCMTextView unitView;

  @NonNull
  public final SCMTextView amountView;

  @NonNull
  public final SCMTextView balanceView;

  @NonNull
  public final SCMTextView dueView;

  @NonNull
  public final SCMTextView referenceView;

  @NonNull
  public final SCMTextView statusView;

  @NonNull
  public final SCMTextView noteView;

  @NonNull
  public final SCMTextView dateView;

  /**
   * Receives an SCMTextView in the first constructor and an IconTextView in the second, so both
   * are assignable to AppCompatTextView.
   */
  @NonNull
  public final AppCompatTextView labelView;

  /**
   * Holds a text view, txtEstFundingAmount, in the first form but the rvProposed RecyclerView in
   * the second, hence the plain View type. Cast only after checking which form is in use.
   */
  @NonNull
  public final View footerLeft;

  /**
   * Holds txtCounty in the first form and consumerView, a plain View, in the second.
   */
  @NonNull
  public final View footerRight;

  /**
   * Project detail form: each argument goes to the field shown below. A view's field follows this
   * pairing, not its name; for example, tvEstimatedRebateAmount ends up in dueView and
   * txtDateRequestConstruction in amountView.
   */
  public DetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llProjectDetail,
                       @NonNull SCMImageView imgProjectDetail, @NonNull IconTextView projectDetailCloseIcon,
                       @NonNull LinearLayout llServiceConnectionId, @NonNull LinearLayout llProjectAddress,
                       @NonNull LinearLayout llRequestedConstructionDate, @NonNull LinearLayout llProjectName,
                       @NonNull LinearLayout projectDetailContainer, @NonNull LinearLayout ivBackPinchView,
                       @NonNull SCMTextView tvProjectNumber, @NonNull SCMTextView tvServiceAddress,
                       @NonNull SCMTextView tvValueServiceConnectionId, @NonNull SCMTextView tvDivisionNumber,
                       @NonNull SCMTextView txtDateRequestConstruction, @NonNull SCMTextView tvRequestType,
                       @NonNull SCMTextView tvEstimatedRebateAmount, @NonNull SCMTextView tvRequestedDate,
                       @NonNull SCMTextView tvRequestNumber, @NonNull SCMTextView tvValueTypeRequest,
                       @NonNull SCMTextView tvStructure, @NonNull SCMTextView txtRequestType,
                       @NonNull SCMTextView txtEstFundingAmount, @NonNull SCMTextView txtCounty) {
    this.contentGroup = llProjectDetail;
    this.chartCard = imgProjectDetail;
    this.iconView = projectDetailCloseIcon;
    this.headerLayout = llServiceConnectionId;
    this.detailLayout = llProjectAddress;
    this.summaryLayout = llRequestedConstructionDate;
    this.footerLayout = llProjectName;
    this.chartGroup = projectDetailContainer;
    this.footerView = ivBackPinchView;
    this.titleView = tvProjectNumber;
    this.subtitleView = tvServiceAddress;
    this.valueView = tvValueServiceConnectionId;
    this.unitView = tvDivisionNumber;
    this.amountView = txtDateRequestConstruction;
    this.balanceView = tvRequestType;
    this.dueView = tvEstimatedRebateAmount;
    this.referenceView = tvRequestedDate;
    this.statusView = tvRequestNumber;
    this.noteView = tvValueTypeRequest;
    this.dateView = tvStructure;
    this.labelView = txtRequestType;
    this.footerLeft = txtEstFundingAmount;
    this.footerRight = txtCounty;
  }

  /**
   * Card form: the CardView root becomes chartCard and the CombinedChart becomes chartGroup. As in
   * the first form, a field's name does not tell which view it gets; for example, tvActionType
   * lands in referenceView.
   */
  public DetailBinding(@NonNull CardView rootView, @NonNull LinearLayout clTncUnitsPoundedTable,
                       @NonNull CombinedChart combinedChart, @NonNull LinearLayout clHeaderTnctable,
                       @NonNull IconTextView iconUnitsType, @NonNull IconTextView imgCopyUnitsPoundedRef,
                       @NonNull IconTextView structuralId, @NonNull LinearLayout llTncStructureId,
                       @NonNull LinearLayout llTncStructurePoundedUnits, @NonNull LinearLayout distributionTransformerTxt,
                       @NonNull LinearLayout llTncStructureType, @NonNull RecyclerView rvProposed,
                       @NonNull SCMTextView tvTypUnitsConcat, @NonNull SCMTextView txtConstructionDate,
                       @NonNull SCMTextView txtTypeRequest, @NonNull SCMTextView tvValueTypeRequest,
                       @NonNull SCMTextView tvValueCreatedby, @NonNull SCMTextView tvConstructionDate,
                       @NonNull SCMTextView tvValueConstructionDate, @NonNull View consumerView,
                       @NonNull SCMTextView tvActionType, @NonNull SCMTextView txtOwnedby,
                       @NonNull SCMTextView txtCreatedby, @NonNull SCMTextView tvValueOwnedby) {
    this.chartCard = rootView;
    this.chartGroup = combinedChart;
    this.contentGroup = clHeaderTnctable;
    this.iconView = iconUnitsType;
    this.footerView = imgCopyUnitsPoundedRef;
    this.labelView = structuralId;
    this.headerLayout = llTncStructureId;
    this.detailLayout = llTncStructurePoundedUnits;
    this.summaryLayout = distributionTransformerTxt;
    this.footerLayout = llTncStructureType;
    this.footerLeft = rvProposed;
    this.titleView = tvTypUnitsConcat;
    this.subtitleView = txtConstructionDate;
    this.valueView = txtTypeRequest;
    this.unitView = tvValueTypeRequest;
    this.amountView = tvValueCreatedby;
    this.balanceView = tvConstructionDate;
    this.dueView = tvValueConstructionDate;
    this.footerRight = consumerView;
    this.referenceView = tvActionType;
    this.statusView = txtOwnedby;
    this.noteView = txtCreatedby;
    this.dateView = tvValueOwnedby;
  }

}
