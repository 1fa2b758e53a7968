/*
 * Holds the views of several layouts in seven generic fields, with variant recording which layout
 * filled them. Two constructors take the variant as an argument, and the others set a fixed value
 * of 0, 1, 3, 4, 5 or 6; each pairs its arguments with the fields in its own order. The typed
 * getters cast a generic field back to the type one particular variant stored there. Calling a
 * getter on a different variant throws ClassCastException or returns an unrelated view.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.lannebex.aeris.maps.AerisMapContainerView;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;
import http.HttpRequestImpl;

// Shared holder for several layouts; variant tells which one was bound.
public final class ViewSwitcherBinding {
    /**
     * The dedicated constructors fix this at 0, 1, 3, 4, 5 or 6. Any other value, such as 7 for
     * the profile row, comes in through the two constructors that take it as an argument.
     */
    public final int variant;
    public final ViewGroup rootLayout;
    public final View iconView;
    /**
     * Typed Object because variant 3 stores its HttpRequestImpl here, which is not a view.
     */
    public final Object extraView;
    public final View actionButton;
    /**
     * Typed Object so the first generic constructor can accept any value. The other constructors
     * store views here, such as title text views or, in variant 6, a FragmentContainerView.
     */
    public final Object detailHolder;
    public final View lastItem;
    public final View filterGroup;

    /**
     * Generic form: iconView must be a FrameLayout; extraView, lastItem and filterGroup must be
     * ViewGroups; detailHolder may be any object.
     */
    public ViewSwitcherBinding(@NonNull ViewGroup rootLayout, @NonNull FrameLayout iconView,
                               @NonNull ViewGroup extraView, @NonNull View actionButton,
                               @NonNull Object detailHolder, @NonNull ViewGroup lastItem,
                               @NonNull ViewGroup filterGroup, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.extraView = extraView;
        this.actionButton = actionButton;
        this.detailHolder = detailHolder;
        this.lastItem = lastItem;
        this.filterGroup = filterGroup;
    }

    /**
     * Second generic form, for layouts whose action view is an SCMButton; every other argument is
     * a plain View.
     */
    public ViewSwitcherBinding(@NonNull ViewGroup rootLayout, @NonNull SCMButton actionButton,
                               @NonNull View iconView, @NonNull View extraView,
                               @NonNull View detailHolder, @NonNull View lastItem,
                               @NonNull View filterGroup, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.extraView = extraView;
        this.detailHolder = detailHolder;
        this.lastItem = lastItem;
        this.filterGroup = filterGroup;
    }

    /**
     * Variant 3: the list view goes to actionButton and the empty-state text to lastItem.
     */
    public ViewSwitcherBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout pageTitle,
                               @NonNull SCMTextView tvMonthlyAverageDetailTitle, @NonNull HttpRequestImpl conDetails,
                               @NonNull ListView lvDetailBillList, @NonNull SCMTextView tvEmptyMessage,
                               @NonNull RelativeLayout rlEmpty) {
        this.variant = 3;
        this.rootLayout = rootView;
        this.iconView = pageTitle;
        this.detailHolder = tvMonthlyAverageDetailTitle;
        this.extraView = conDetails;
        this.actionButton = lvDetailBillList;
        this.lastItem = tvEmptyMessage;
        this.filterGroup = rlEmpty;
    }

    /**
     * Variant 1: the selected-list text ends up in extraView.
     */
    public ViewSwitcherBinding(@NonNull LinearLayout rootView, @NonNull SCMButton btnProceedBtn,
                               @NonNull AppCompatImageView imageDownloadPdf, @NonNull SCMTextView tvPageTitle,
                               @NonNull SCMTextView tvNoSelected, @NonNull SCMTextView tvPageSubtitle,
                               @NonNull SCMTextView tvSelectedList) {
        this.variant = 1;
        this.rootLayout = rootView;
        this.actionButton = btnProceedBtn;
        this.iconView = imageDownloadPdf;
        this.detailHolder = tvPageTitle;
        this.lastItem = tvNoSelected;
        this.filterGroup = tvPageSubtitle;
        this.extraView = tvSelectedList;
    }

    public ViewSwitcherBinding(@NonNull ConstraintLayout rootView, @NonNull IconTextView imageDownloadPdf,
                               @NonNull SCMButton btnFilter, @NonNull IconTextView imageSort,
                               @NonNull SCMTextView tvPageTitle, @NonNull SCMTextView tvPageSubtitle,
                               @NonNull SCMTextView tvEmptyText) {
        this.variant = 0;
        this.rootLayout = rootView;
        this.iconView = imageDownloadPdf;
        this.actionButton = btnFilter;
        this.extraView = imageSort;
        this.detailHolder = tvPageTitle;
        this.lastItem = tvPageSubtitle;
        this.filterGroup = tvEmptyText;
    }

    /**
     * Variant 5, the option row read by getRadioButton, getTvTitle and getTvSubtitle.
     */
    public ViewSwitcherBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatCheckBox checkBox,
                               @NonNull ConstraintLayout clContent, @NonNull AppCompatRadioButton radioButton,
                               @NonNull RelativeLayout rlContainer, @NonNull SCMTextView tvTitle,
                               @NonNull SCMTextView tvSubtitle) {
        this.variant = 5;
        this.rootLayout = rootView;
        this.iconView = checkBox;
        this.extraView = clContent;
        this.actionButton = radioButton;
        this.filterGroup = rlContainer;
        this.detailHolder = tvTitle;
        this.lastItem = tvSubtitle;
    }

    public ViewSwitcherBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout llHeader,
                               @NonNull SCMButton btnAction, @NonNull LinearLayout llContent,
                               @NonNull SCMTextView tvTitle, @NonNull SCMImageView ivImage,
                               @NonNull SCMTextView tvMessage) {
        this.variant = 4;
        this.rootLayout = rootView;
        this.iconView = llHeader;
        this.actionButton = btnAction;
        this.extraView = llContent;
        this.detailHolder = tvTitle;
        this.filterGroup = ivImage;
        this.lastItem = tvMessage;
    }

    /**
     * Variant 6: the map container goes to lastItem and the FragmentContainerView to detailHolder,
     * matching the map getters below.
     */
    public ViewSwitcherBinding(@NonNull CoordinatorLayout rootView, @NonNull IconTextView imageDownloadPdf,
                               @NonNull LinearLayout ll_calendarFilter, @NonNull FragmentContainerView calendarFilterContainer,
                               @NonNull IconTextView calendarFilterCloseIcon, @NonNull AerisMapContainerView calendarView,
                               @NonNull RelativeLayout rlPlot) {
        this.variant = 6;
        this.rootLayout = rootView;
        this.iconView = imageDownloadPdf;
        this.actionButton = ll_calendarFilter;
        this.detailHolder = calendarFilterContainer;
        this.extraView = calendarFilterCloseIcon;
        this.lastItem = calendarView;
        this.filterGroup = rlPlot;
    }

    /** Variant 5: the option row's radio button. */
    public final AppCompatRadioButton getRadioButton() {
        return (AppCompatRadioButton) actionButton;
    }

    /** Variant 5: the option row's title. */
    public final SCMTextView getTvTitle() {
        return (SCMTextView) detailHolder;
    }

    /** Variant 5: the option row's subtitle. */
    public final SCMTextView getTvSubtitle() {
        return (SCMTextView) lastItem;
    }

    /**
     * Every branch and the fallback perform the same cast, so the variant does not change the
     * result. The cast succeeds only when the root is a CoordinatorLayout, as in variants 4 and 6.
     * It throws ClassCastException for the LinearLayout and ConstraintLayout roots of variants 0,
     * 1, 3 and 5.
     */
    public final CoordinatorLayout getRootLayout() {
        switch (variant) {
            case 4:
                return (CoordinatorLayout) rootLayout;
            case 6:
                return (CoordinatorLayout) rootLayout;
            case 8:
                return (CoordinatorLayout) rootLayout;
        }
        return (CoordinatorLayout) rootLayout;
    }

    /*
     * The outage map screen's names for the views of variant 6.
     */
    public final CoordinatorLayout getRoot() {
        // Delegates to getRootLayout, so it has the same CoordinatorLayout requirement.
        return getRootLayout();
    }

    public final IconTextView getIconCurrentLocation() {
        // Variant 6 stores imageDownloadPdf here.
        return (IconTextView) iconView;
    }

    public final IconTextView getMapType() {
        // Variant 6 stores calendarFilterCloseIcon here.
        return (IconTextView) extraView;
    }

    public final FragmentContainerView getMap() {
        return (FragmentContainerView) detailHolder;
    }

    public final AerisMapContainerView getMapView() {
        return (AerisMapContainerView) lastItem;
    }

    /** Variant 4 under the names of the application detail screen (my_application_detail_fragment). */
    public final SCMButton getBtnStatus() {
        return (SCMButton) actionButton;
    }

    /**
     * Returns detailHolder, which variant 4 fills from tvTitle. getTitle instead returns lastItem,
     * which variant 4 fills from tvMessage.
     */
    public final SCMTextView getDescription() {
        return (SCMTextView) detailHolder;
    }

    /**
     * Returns ivImage from variant 4.
     */
    public final SCMImageView getDetailImage() {
        return (SCMImageView) filterGroup;
    }

    public final SCMTextView getTitle() {
        return (SCMTextView) lastItem;
    }

    /** Variant 7, the profile row: its tvTitle2, kept in filterGroup. */
    public final View getFirstItem() {
        // Returns the field with no cast. Only the two variant-taking constructors can produce a
        // variant 7 binding.
        return filterGroup;
    }
}
