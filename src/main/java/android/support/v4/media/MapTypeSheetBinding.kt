/*
 * Keeps eight untyped slots plus an integer layout tag, filled by the two inflate factories (tags
 * 17 and 19), by the CardView constructors (tag 20) or with FlagState objects (tag 21). Only for
 * tag 20 do the slots hold a card, its BottomSheetBehavior and three TextView buttons, which show,
 * selectMapType, hide and collapse drive. show records the listener and current type, expands the
 * sheet and attaches per-button click listeners. selectMapType refreshes the selected states,
 * reports a changed type and collapses, and collapse detaches the listeners again, so show must
 * run before the buttons react. The one-letter members forward to the long-named ones.
 */
package android.support.v4.media

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.layout.ButtonBarBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import account.edit.MapTypeClickListener
import account.edit.ResultListener
import account.edit.SpanClickHandler
import http.ViewBindingHolder
import app.efficiency.report.FlagState
import app.storage.ViewFinder
import app.ui.MapType
import app.ui.util.AppUtils2
import app.ui.util.UiHelper

/**
 * Holds the views of the map type bottom sheet and of other layouts;
 * [layoutType] tells which layout the slots belong to.
 */
class MapTypeSheetBinding {

    /**
     * Set at construction and tells how the slots are to be read: 17 and 19 from the inflate
     * factories, 20 from the CardView constructors, 21 for the FlagState set, and any value passed
     * to the general constructors.
     */
    var layoutType: Int = 0

    /**
     * Root of the bound layout; getRoot casts it to CoordinatorLayout, while the CardView
     * constructors store a CardView here.
     */
    var rootView: Any? = null

    /**
     * For tag 20 a BottomSheetBehavior, which collapse, hide, isExpanded and show cast it to; on
     * other tags the slot holds a view or null, and those casts then throw.
     */
    var behavior: Any? = null

    /**
     * The three button slots may be null for tag 20 when an id is absent from the card; every use
     * goes through ?. so a missing button is skipped.
     */
    var mapButton: Any? = null

    var satelliteButton: Any? = null

    var hybridButton: Any? = null

    /**
     * Current MapType for tag 20, MAP after construction; updateSelection compares it with each
     * button's type.
     */
    var selectedMapType: Any? = null

    /**
     * ResultListener passed to show; selectMapType reports changed types to it, and it stays set
     * after collapse.
     */
    var mapTypeListener: Any? = null

    /**
     * For tag 20 a SpanClickHandler built around this binding, which show installs as the
     * outside-touch listener of an AutoCloseBottomSheetBehavior.
     */
    var sheetCallback: Any? = null

    /**
     * Stores each argument unchanged in the slot of the same name; the inflate factories use it to
     * place arbitrary views in the slots, in parameter order.
     */
    constructor(
        rootView: Any?,
        behavior: Any?,
        mapButton: Any?,
        satelliteButton: Any?,
        hybridButton: Any?,
        selectedMapType: Any?,
        mapTypeListener: Any?,
        sheetCallback: Any?,
        layoutType: Int
    ) {
        this.layoutType = layoutType
        this.rootView = rootView
        this.behavior = behavior
        this.mapButton = mapButton
        this.satelliteButton = satelliteButton
        this.hybridButton = hybridButton
        this.selectedMapType = selectedMapType
        this.mapTypeListener = mapTypeListener
        this.sheetCallback = sheetCallback
    }

    /** The slots under the short names the screens use, b to i in constructor order. */
    var b: Any? get() = rootView; set(value) { rootView = value }
    var c: Any? get() = behavior; set(value) { behavior = value }
    var d: Any? get() = mapButton; set(value) { mapButton = value }
    var e: Any? get() = satelliteButton; set(value) { satelliteButton = value }
    var f: Any? get() = hybridButton; set(value) { hybridButton = value }
    var g: Any? get() = selectedMapType; set(value) { selectedMapType = value }
    var h: Any? get() = mapTypeListener; set(value) { mapTypeListener = value }
    var i: Any? get() = sheetCallback; set(value) { sheetCallback = value }

    /** The energy assistance form's dwelling type (slot b of the FlagState set). */
    var homeFlag: Any? get() = rootView; set(value) { rootView = value }

    /** The form's chosen option of the ownership/household income picker (slot c). */
    var householdIncome: Any? get() = behavior; set(value) { behavior = value }

    /** The same chosen option (slot c), as the option picker's callback stores it. */
    var selectedItem: Any? get() = behavior; set(value) { behavior = value }

    /**
     * Throws NullPointerException when getRoot gives null, and getRoot itself throws when rootView
     * is not a CoordinatorLayout, as for the card of tag 20.
     */
    fun b(): View = getRoot()!!

    /**
     * e, f and g forward unchanged to hide, selectMapType and show.
     */
    fun e(): Boolean = hide()

    fun f(mapType: MapType?) = selectMapType(mapType)

    fun g(resultListener: ResultListener?, mapType: MapType) = show(resultListener, mapType)

    /**
     * Every branch performs the same nullable cast, so the result depends only on rootView: a
     * CoordinatorLayout is returned, null gives null, and a CardView or FlagState makes the cast
     * throw.
     */
    fun getRoot(): CoordinatorLayout? {
        return when (layoutType) {
            10 -> {
                (rootView as CoordinatorLayout?)
            }
            12 -> {
                (rootView as CoordinatorLayout?)
            }
            13 -> {
                (rootView as CoordinatorLayout?)
            }
            17 -> {
                (rootView as CoordinatorLayout?)
            }
            else -> {
                (rootView as CoordinatorLayout?)
            }
        }
    }

    /**
     * BottomSheetBehavior.from needs the card to be a child of a CoordinatorLayout with a bottom
     * sheet behavior attached, and throws IllegalArgumentException otherwise.
     */
    constructor(mRootView: CardView) : this(mRootView, BottomSheetBehavior.from(mRootView)) {
        layoutType = 20
    }

    /**
     * @param rootView        The map type bottom sheet.
     * @param behavior        Bottom sheet behavior.
     */
    constructor(rootView: CardView, behavior: BottomSheetBehavior<*>) {
        layoutType = 20
        this.rootView = rootView
        this.behavior = behavior

        // Buttons are looked up inside the card; an absent id leaves the slot null.
        mapButton = rootView.findViewById<TextView>(R.id.tvMap)
        satelliteButton = (this.rootView as View).findViewById<TextView>(R.id.tvSatellite)
        hybridButton = (this.rootView as View).findViewById<TextView>(R.id.tvHybrid)
        // Starts on MAP so updateSelection has a value before show supplies the real one.
        selectedMapType = MapType.MAP
        // Created once here and reused by each show call as the outside-touch listener.
        sheetCallback = SpanClickHandler(this, 0)

        (mapButton as TextView?)?.setTextColor(
                AppUtils2.createColorStateList(
                        Color.WHITE,
                        AppUtils2.getThemeColor((this.rootView as View).context)
                )
        )

        (satelliteButton as TextView?)?.setTextColor(
                AppUtils2.createColorStateList(
                        Color.WHITE,
                        AppUtils2.getThemeColor((this.rootView as View).context)
                )
        )

        (hybridButton as TextView?)?.setTextColor(
                AppUtils2.createColorStateList(
                        Color.WHITE,
                        AppUtils2.getThemeColor((this.rootView as View).context)
                )
        )

        (mapButton as TextView?)?.background = UiHelper.createCardDrawable(
                (this.rootView as View).context
        )

        (satelliteButton as TextView?)?.background = UiHelper.createCardDrawable(
                (this.rootView as View).context
        )

        (hybridButton as TextView?)?.background = UiHelper.createCardDrawable(
                (this.rootView as View).context
        )
    }

    /**
     * Collapses the map type bottom sheet and removes the click listeners of its buttons.
     */
    fun collapse() {
        (behavior as BottomSheetBehavior<*>).setState(BottomSheetBehavior.STATE_COLLAPSED)
        (mapButton as TextView?)?.setOnClickListener(null)
        (satelliteButton as TextView?)?.setOnClickListener(null)
        (hybridButton as TextView?)?.setOnClickListener(null)
    }

    /**
     * Collapses the map type bottom sheet if it is currently expanded.
     *
     * @return `true` if the bottom sheet was expanded and has been collapsed.
     * `false` otherwise.
     */
    fun hide(): Boolean {
        // Reads the state directly, so a sheet that is dragging, settling or half expanded counts
        // as not expanded and is left alone.
        if ((behavior as BottomSheetBehavior<*>).state == BottomSheetBehavior.STATE_EXPANDED) {
            collapse()
            return true
        }
        return false
    }

    /**
     * Same state check as hide, without collapsing or touching the listeners.
     */
    fun isExpanded(): Boolean =
        (behavior as BottomSheetBehavior<*>).state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * Updates the map type selection in the bottom sheet.
     * Sets [selectedMapType] as selected.
     */
    fun updateSelection() {
        (mapButton as TextView?)?.isSelected = (selectedMapType as MapType?) == MapType.MAP
        (satelliteButton as TextView?)?.isSelected = (selectedMapType as MapType?) == MapType.SATELLITE
        (hybridButton as TextView?)?.isSelected = (selectedMapType as MapType?) == MapType.HYBRID
    }

    fun show(resultListener: ResultListener?, mapType: MapType) {
        // Only an AutoCloseBottomSheetBehavior gets the outside-touch handler and swipe enabled; a
        // plain BottomSheetBehavior is expanded without them.
        if (behavior is AutoCloseBottomSheetBehavior<*>) {
            (behavior as AutoCloseBottomSheetBehavior<*>).outsideTouchListener = sheetCallback as SpanClickHandler?
            (behavior as AutoCloseBottomSheetBehavior<*>).swipeEnabled = true
        }
        // Replaces any earlier listener, so only the latest caller of show receives results.
        mapTypeListener = resultListener
        selectedMapType = mapType

        // Selection is refreshed before expanding, so the sheet opens with the button for mapType
        // already selected; the click listeners are attached afterwards, each MapTypeClickListener
        // getting its button's index 0, 1 or 2, and collapse removes them again.
        updateSelection()
        (behavior as BottomSheetBehavior<*>).setState(BottomSheetBehavior.STATE_EXPANDED)

        (mapButton as TextView?)?.setOnClickListener(MapTypeClickListener(this, 0))
        (satelliteButton as TextView?)?.setOnClickListener(MapTypeClickListener(this, 1))
        (hybridButton as TextView?)?.setOnClickListener(MapTypeClickListener(this, 2))
        (mapButton as TextView?)?.foreground = ColorDrawable(Color.TRANSPARENT)
        (satelliteButton as TextView?)?.foreground = ColorDrawable(Color.TRANSPARENT)
        (hybridButton as TextView?)?.foreground = ColorDrawable(Color.TRANSPARENT)
    }

    /**
     * Sets [mapType] as the current selected map type and performs
     * [updateSelection] and [ResultListener.onResult], then collapses the bottom sheet.
     */
    fun selectMapType(mapType: MapType?) {
        // With MAP selected and SATELLITE picked, the type changes, updateSelection runs and
        // onResult(SATELLITE) is called; picking MAP again skips both but still collapses.
        val isDiff = selectedMapType as MapType? != mapType
        if (isDiff) {
            selectedMapType = mapType
            updateSelection()
            (mapTypeListener as ResultListener?)?.onResult(selectedMapType as MapType?)
        }
        // Runs on every call, also for an unchanged type, and clears the button listeners.
        collapse()
    }

    /**
     * Factories that inflate a layout without attaching it to viewGroup and pack its views into
     * the generic slots; c and d are aliases.
     */
    companion object {
        @JvmStatic
        fun c(layoutInflater: LayoutInflater, viewGroup: ViewGroup?) = inflateOutageFragment(layoutInflater, viewGroup)

        @JvmStatic
        fun d(layoutInflater: LayoutInflater, viewGroup: ViewGroup?) =
            inflateUpdateEmailPhoneDialog(layoutInflater, viewGroup)

        /**
         * Inflate and get instance of binding
         */
        @JvmStatic
        fun inflateUpdateEmailPhoneDialog(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): MapTypeSheetBinding {

            // Lookups are nested in a fixed order and id always holds the last id tried, so when a
            // view is missing the exception names the first missing one.
            val rootView = layoutInflater.inflate(R.layout.update_emailphone_service_dialogfragment, viewGroup, false)
            var id = R.id.chkLabelVal
            val chkLabelVal = ViewFinder.findChildViewById(rootView, id) as SCMCheckBox?
            if (chkLabelVal != null) {
                // Cast only after the first view is found; a root that is not a CoordinatorLayout
                // throws ClassCastException here.
                val mRootView = rootView as CoordinatorLayout
                id = R.id.eltInput
                val eltInput = ViewFinder.findChildViewById(rootView, id) as ExSCMEditText?
                if (eltInput != null) {
                    id = R.id.llButtonLayout
                    val llButtonLayout = ViewFinder.findChildViewById<View>(rootView, id)
                    if (llButtonLayout != null) {
                        // The button row is bound as its own ButtonBarBinding and kept as that
                        // object rather than as a view.
                        val buttonBarBinding = ButtonBarBinding.bind(llButtonLayout)
                        id = R.id.llSyncCheckBox
                        val llSyncCheckBox = ViewFinder.findChildViewById(rootView, id) as LinearLayout?
                        if (llSyncCheckBox != null) {
                            id = R.id.tvAccountHolderName
                            val tvAccountHolderName = ViewFinder.findChildViewById(rootView, id) as SCMTextView?
                            if (tvAccountHolderName != null) {
                                id = R.id.txtDynamic
                                val txtDynamic = ViewFinder.findChildViewById(rootView, id) as SCMTextView?
                                if (txtDynamic != null)
                                    // Tag 19 slots: rootView and mapButton both hold the root,
                                    // behavior the check box, satelliteButton the input,
                                    // hybridButton the button bar binding, selectedMapType the
                                    // sync row, mapTypeListener the account holder name and
                                    // sheetCallback txtDynamic; behavior is no
                                    // BottomSheetBehavior, so the sheet methods cannot be used on
                                    // this instance.
                                    return MapTypeSheetBinding(
                                            mRootView,
                                            chkLabelVal,
                                            mRootView,
                                            eltInput,
                                            buttonBarBinding,
                                            llSyncCheckBox,
                                            tvAccountHolderName,
                                            txtDynamic,
                                            19
                                    )

                            }
                        }
                    }
                }
            }
            // getResourceName turns the numeric id into its full resource name for the message.
            val missingId = rootView.getResources().getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        @JvmStatic
        fun inflateOutageFragment(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): MapTypeSheetBinding {

            val rootView = layoutInflater.inflate(R.layout.outage_fragment, viewGroup, false)
            // Here the root is cast before any lookup, so a wrong root type fails before the view
            // checks.
            val mRootView = rootView as CoordinatorLayout
            var id = R.id.fragmentContainer
            val fragmentContainer = ViewFinder.findChildViewById(rootView, id) as FrameLayout?
            if (fragmentContainer != null) {
                id = R.id.iconViewType
                val iconViewType = ViewFinder.findChildViewById(rootView, id) as IconTextView?
                if (iconViewType != null) {
                    id = R.id.layOutageSearch
                    val outageSearch = ViewFinder.findChildViewById<View>(rootView, id)
                    if (outageSearch != null) {
                        // The search layout is bound through ViewBindingHolder.bindSearch and
                        // stored as the returned binding.
                        val searchBinding = ViewBindingHolder.bindSearch(outageSearch)
                        id = R.id.llSearchAndIcon
                        val llSearchAndIcon = ViewFinder.findChildViewById(rootView, id) as LinearLayout?
                        if (llSearchAndIcon != null) {
                            id = R.id.rlContainer
                            val rlContainer = ViewFinder.findChildViewById(rootView, id) as RelativeLayout?
                            if (rlContainer != null) {
                                id = R.id.tlOutage
                                val tlOutage = ViewFinder.findChildViewById(rootView, id) as TabLayout?
                                if (tlOutage != null) {
                                    // Tag 17 slots: rootView and behavior both hold the root,
                                    // mapButton the fragment container, satelliteButton the icon,
                                    // hybridButton the search binding, selectedMapType the
                                    // search-and-icon row, mapTypeListener the relative container
                                    // and sheetCallback the tab layout.
                                    return MapTypeSheetBinding(
                                            mRootView,
                                            mRootView,
                                            fragmentContainer,
                                            iconViewType,
                                            searchBinding,
                                            llSearchAndIcon,
                                            rlContainer,
                                            tlOutage,
                                            17
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup returns null; id holds the id of that lookup.
            val missingId = rootView.getResources().getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }

    /**
     * For tag 21 every slot except behavior gets its own new FlagState, and behavior stays null
     * until written, for example through householdIncome or selectedItem; any other tag leaves all
     * slots null.
     */
    constructor(layoutType: Int) {
        this.layoutType = layoutType
        if (layoutType == 21) {
            rootView = FlagState()
            mapButton = FlagState()
            satelliteButton = FlagState()
            hybridButton = FlagState()
            selectedMapType = FlagState()
            mapTypeListener = FlagState()
            sheetCallback = FlagState()
        }
    }
}
