/*
 * Serves 25 kinds of RecyclerView rows through one ModuleAdapterDelegate class, and the public
 * constructor that builds an instance fixes its row kind. For each item the adapter first asks
 * isForViewType whether the item's class belongs to this kind. It then calls createViewHolder,
 * which inflates the kind's layout and wraps it in a holder with the lazily created module.
 * Finally it calls bindViewHolder, which dispatchBind routes to one bind method per kind. Most
 * bind methods look up each required child view in turn, then set texts, listeners, images or
 * charts, and throw NullPointerException naming the first view that is absent. The module from
 * moduleProvider is created at most once per delegate, on the first holder created.
 */
package app.menu

import adapter.ItemViewDelegate
import adapter.MixedItemAdapter
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import billingdelegate.AdapterModuleFactory
import adapterdelegates.BillingModuleHolder
import adapterdelegates.ChargeRowBinder
import adapterdelegates.EBillModuleData
import adapterdelegates.ItemHolderB
import adapterdelegates.PaymentLocationModuleData
import adapterdelegates.PaymentModuleViewHolder
import adapterdelegates.ScheduleResponse
import adapterdelegates.ScheduledPaymentModuleData
import adapterdelegates.ChartModuleViewHolder
import app.billing2.ConfigHolder
import app.billing2.FragmentHolder
import app.billing2.PaymentActions
import cardbinding.CardBinding
import app.params.CommonUtils
import chartanimation.ChartAnimations
import app.db.dao.DatePickerBinding
import app.usage.chart.BarDataBuilder
import app.usage.chart.ChartValueFormatter
import app.usage.chart.EfficiencyMarkerView
import app.usage.chart.GroupedBarDataBuilder
import app.model2.ChartBarCollection
import app.model2.Scorable
import app.model2.ValueEntry
import clicks.ClickDispatcher
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.flexbox.FlexboxLayoutManager
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMProgressBar
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView
import com.pelnelio.scmimageloadinglib.view.SCMImageView
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.CombinedData
import ui.modules.DataModuleData
import app.garvavio.module.FourthModuleHolder
import commondelegate.ItemClickHandler
import app.garvavio.module.ModuleFactory as UiModuleFactory
import commonview.SimpleListCallback
import compareview.CompareCallback
import app.dashboard.DashboardActions
import androidx.core.graphics.drawable.DrawableCompat
import app.drawable.DrawableBuilder
import app.drawable.EntryList
import app.faq2.ClickDispatcher as EfficiencyClickListener
import app.adapter.ModuleData as AdapterModuleData
import app.adapter.RecordData
import app.adapter.AddressSection
import app.adapter.BankSection
import app.adapter.BudgetListData
import app.adapter.CheckedChangeListener
import app.adapter.DeclarationSection
import app.adapter.ContactSection
import app.adapter.FormMarker
import app.adapter.ItemClickHolder
import app.adapter.ItemClickListener
import app.adapter.ItemData
import app.adapter.ModuleDataItem
import app.adapter.ModuleFactoryLambda
import app.adapter.OptionItemHolder
import app.adapter.SettingsSection
import app.adapter.SimpleModuleHolder
import app.adapter.TipClickListener
import app.efficiency.report.GasAndWeatherMapper
import app.demandresponse.ItemBinderHolder
import app.demandresponse.ItemHolder
import app.demandresponse.Spacer
import app.demandresponse.ViewRefHolder
import enumsupport.EnumOrdinals
import app.ui.listeners3.ClickDispatcher as PositionClickListener
import app.service.NetworkMonitor
import evdelegate.ServiceModuleFactory
import app.service.VehicleModuleData
import app.service.VehicleModuleHolder
import electricvehicle.TargetHolder
import fieldbinding.SimpleRowBinding
import goalbinding.GoalBinding
import app.billing.dashboard.ActionDelegate
import homedelegate.BillingDashboardModuleFactory
import homedelegate.BillingModuleViewHolder
import homedelegate.DidYouKnowModule
import homedelegate.HomeSmartHomeViewHolder
import homedelegate.HomeUsageModule
import homedelegate.HomeUsageViewHolder
import app.billing.dashboard.ModuleBannerData
import homeview.DidYouKnowCallback
import imageloading.ImageLoader
import kotlin.jvm.internal.Ref
import app.cache.sync.LabelHelper
import app.listener.ChartCompareViews
import app.module.menu.LegalClickListener
import app.module.menu.MenuModule
import app.module.menu.MenuViewHolder
import app.module.menu.ModuleNameData
import app.module.menu.ModuleStateData
import app.module.menu.SettingsModule
import app.module.menu.SettingsViewHolder
import menu.MenuClickListener2
import menu.MenuClickAdapter
import org.json.JSONObject
import http.HttpRequestImpl
import payment.location.AddressRecord
import app.config3.PreferenceHelper
import progressbinding.ProgressLayoutBinding
import app.payment.BillingApiClient
import registration.ModeToggleClickListener
import registration.NavigationCallback
import registration.OtpModuleData
import registration.PassCodeModuleData
import registration.PhoneModuleViewHolder
import registration.ResendOtpController
import registration.SpanClickListener
import registration.TermsModuleViewHolder
import registration.ValueTask
import registration.PaymentPlanListFragment
import app.registration3.RegistrationFragment
import login.help.IndexedValueAction
import login.help.IndexedValueTask
import login.help.ForgotUsernameFragment2
import rowbinding.RowBinding
import app.runnable.SwitchRunnable
import servicedelegate.AppModuleFactory
import servicedelegate.ServiceModuleData
import app.module.ServiceWithSettings
import app.data.models.ServiceTypes
import app.clicks.ClickHandler
import app.clicks.PresenterHolder
import textsupport.TextParsing
import app.text.SpanLinkHandler
import topicbinding.TopicBinding
import app.adapters.ActionClickListener
import app.garvavio.module.ChartBinder
import app.garvavio.module.ChartCompareBinding
import app.garvavio.module.DetailBinding
import app.garvavio.module.FifthModuleHolder
import app.garvavio.module.FirstModuleHolder
import app.garvavio.module.LegendBinding
import app.garvavio.module.ListBinding
import app.garvavio.module.ModuleDataFive
import app.garvavio.module.ModuleDataFour
import app.garvavio.module.ModuleDataOne
import app.garvavio.module.ModuleDataThree
import app.garvavio.module.ModuleDataTwo
import app.garvavio.module.PagerBinding
import app.garvavio.module.SecondModuleHolder
import app.garvavio.module.ThirdModuleHolder
import usagedelegate.UsageModuleFactory
import app.garvavio.module.YearViewBinding
import app.billing5.AppHelper
import app.billing5.BillingFormatter
import app.billing5.CryptoJsonHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.ChartConfigurator
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.reformatDate
import app.ui.util.formatNameCase
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.orEmpty
import app.ui.util.parseIntOrDefault
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import app.ui.util.parseDoubleOrDefault
import app.layout.ChartBinding
import app.layout.CompareUsageBinding
import app.layout.IconTextBinding
import app.layout.MoreItemBinding
import app.layout.ServiceAccountBinding
import app.layout.ThreeItemBinding
import app.layout.WeatherOptionsBinding
import androidx.viewbinding.ViewBindings
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.DateFormatSymbols

/**
 * Adapter delegate that serves one of several list row types; [viewType] selects the row type,
 * [callback] is the row's listener and [moduleProvider] lazily supplies the row's module.
 */
class ModuleAdapterDelegate private constructor(
    @JvmField val viewType: Int,
    @JvmField val callback: Any,
    @JvmField val moduleProvider: Lazy<Any>,
) : ItemViewDelegate() {

    /**
     * Each constructor fixes the row kind. The overload chosen at compile time from the callback's
     * static type sets viewType and picks the factory wrapped by lazy. The 25 constructors use
     * each viewType from 0 to 24 exactly once, so the else branches in createViewHolder,
     * matchesItemType and dispatchBind are reached only for 24. Example: passing a SpanLinkHandler
     * gives viewType 21, which inflates the time of use cell, accepts only ModuleDataTwo items and
     * binds through bindTimeOfUse.
     */
    constructor(callback: MenuClickListener2) : this(14, callback, lazy(app.module.menu.ModuleFactory.MENU_MODULE))
    /**
     * bindEfficiencyItem casts callback back to ItemHolder and passes it to the click dispatcher
     * together with the row's inner data.
     */
    constructor(callback: ItemHolder) : this(7, callback, lazy(ModuleFactoryLambda.module5))
    /**
     * bindMenuItem casts callback to ItemListener, so this overload is the one that makes type 0
     * bindable.
     */
    constructor(callback: ItemListener) : this(0, callback, lazy(ModuleFactory.MODULE_FACTORY))
    /**
     * bindSimpleListItem casts callback to ItemClickHandler. The SimpleListCallback passed here
     * must therefore also be an ItemClickHandler, or the first bind throws ClassCastException.
     */
    constructor(callback: SimpleListCallback) : this(4, callback, lazy(UiModuleFactory.FIFTH))
    constructor(callback: AddressRecord) : this(2, callback, lazy(AdapterModuleFactory.PAYMENT_LOCATION))
    /**
     * bindProjectedUsage never reads callback, so the BillingApiClient given here only selects the
     * row kind and is not called by this class.
     */
    constructor(callback: BillingApiClient) : this(20, callback, lazy(UsageModuleFactory.PROJECTED_USAGE))
    /**
     * bindTimeOfUse never reads callback, so the SpanLinkHandler only selects viewType 21.
     */
    constructor(callback: SpanLinkHandler) : this(21, callback, lazy(UsageModuleFactory.TIME_OF_USE))
    constructor(callback: MenuClickAdapter) : this(15, callback, lazy(app.module.menu.ModuleFactory.SETTINGS_MODULE))
    constructor(callback: ConfigHolder) : this(3, callback, lazy(AdapterModuleFactory.SCHEDULED_PAYMENT))
    /**
     * bindEfficiencyGoal casts callback back to Spacer and hands it to the detail button's click
     * listener together with the goal data.
     */
    constructor(callback: Spacer) : this(6, callback, lazy(ModuleFactoryLambda.module4))
    /**
     * For type 9, callback is consumed in createViewHolder, where it is cast to ItemBinderHolder
     * and given to the OptionItemHolder. bindSurveyQuestion does not cast it again.
     */
    constructor(callback: ItemBinderHolder) : this(9, callback, lazy(ModuleFactoryLambda.module9))
    constructor(callback: FragmentHolder) : this(1, callback, lazy(AdapterModuleFactory.EBILL_DETAIL))
    /**
     * Types 13 and 12 (from PaymentActions and DashboardActions) get answers of false from
     * matchesItemType for every item. A delegate built by either overload is therefore never
     * chosen for a row.
     */
    constructor(callback: PaymentActions) : this(13, callback, lazy(BillingDashboardModuleFactory.HOME_USAGE))
    constructor(callback: FormMarker) : this(8, callback, lazy(ModuleFactoryLambda.module7))
    constructor(callback: DashboardActions) : this(12, callback, lazy(BillingDashboardModuleFactory.SMART_HOME))
    constructor(callback: TargetHolder) : this(10, callback, lazy(ServiceModuleFactory.ELECTRIC_VEHICLE))
    constructor(callback: PresenterHolder) : this(18, callback, lazy(AppModuleFactory.SERVICE_TOPIC))
    constructor(callback: DidYouKnowCallback) : this(11, callback, lazy(BillingDashboardModuleFactory.DID_YOU_KNOW))
    /**
     * bindMfaStep1 casts callback to ValueTask, so the IndexedValueTask passed here must also be a
     * ValueTask.
     */
    constructor(callback: IndexedValueTask) : this(16, callback, lazy(registration.ModuleFactory.factorySeven))
    /**
     * bindMfaStep2 casts callback both to NavigationCallback and to IndexedValueAction, so the
     * object passed here must satisfy both types.
     */
    constructor(callback: IndexedValueAction) : this(17, callback, lazy(registration.ModuleFactory.factoryEight))
    /**
     * The last four usage kinds (24 here, 22, 19 and 23 below) never read callback in their bind
     * methods. Their callbacks only select the viewType and the usage module factory.
     */
    constructor(callback: BillingFormatter) : this(24, callback, lazy(UsageModuleFactory.UP_DOWN_USAGE))
    /**
     * Like type 9, type 5 consumes callback at holder creation, casting it to ViewRefHolder for
     * the ItemClickHolder. bindEnlistedTip then takes its click listener from the holder.
     */
    constructor(callback: ViewRefHolder) : this(5, callback, lazy(ModuleFactoryLambda.module2))
    constructor(callback: CryptoJsonHelper) : this(22, callback, lazy(UsageModuleFactory.NET_USAGE))
    constructor(callback: CompareCallback) : this(19, callback, lazy(UsageModuleFactory.COMPARE))
    constructor(callback: AppHelper) : this(23, callback, lazy(UsageModuleFactory.USAGE_HISTORY))

    /**
     * Checks if the delegate handles the item at the given position.
     */
    override fun isForViewType(i1: Int, list: ArrayList<*>): Boolean {
        // Reads list[i1] directly, so a position outside the list throws IndexOutOfBoundsException
        // instead of returning false. The ArrayList is passed on as a plain List.
        return this.matchesItemType(i1, list)
    }

    /**
     * Binds the item at the given position to the holder.
     */
    override fun bindViewHolder(item: ArrayList<*>, i1: Int, c2_: RecyclerView.ViewHolder, f: List<*>) {
        // The parameters follow the base class order: item is the whole item list, i1 the
        // position, c2_ the holder and f the payloads. No bind method reads the payloads, so a
        // partial-change notification still rebinds the whole row.
        this.dispatchBind(item, i1, c2_, f)
    }

    /**
     * Creates the respective ViewHolder based on the viewType.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Reading provider.value runs the factory only on first access, and later reads in this
        // delegate return the same object. Every holder created by one delegate is therefore built
        // from that single module instance. A module of another type fails the cast with
        // ClassCastException when the first holder is created, not when the delegate is
        // constructed.
        val provider = moduleProvider
        when (this.viewType) {
            0 -> {
                val module = provider.value as ItemSelectionAdapter
                val inflater = LayoutInflater.from(parent.context)
                // Inflating with attachToRoot set to false lets the RecyclerView attach the row
                // itself, while the parent still supplies the layout params. The other branches do
                // the same.
                val view = inflater.inflate(R.layout.menu_item, parent, false)
                return ModuleViewHolder(view, module)
            }
            1 -> {
                val module = provider.value as ChargeRowBinder
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.ebill_item_detail, parent, false)
                return BillingModuleHolder(view, module)
            }
            2 -> {
                val module = provider.value as ScheduleResponse
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.payment_location_listview_cell, parent, false)
                return PaymentModuleViewHolder(view, module)
            }
            3 -> {
                val module = provider.value as ItemHolderB
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.adapter_delegate_single_scheduled_payment, parent, false)
                return ChartModuleViewHolder(view, module)
            }
            4 -> {
                // Types 4 and 23 both wrap their view in FourthModuleHolder with a YearViewBinding
                // module, but they inflate different layouts. bindSimpleListItem and
                // bindUsageHistory both cast the holder to FourthModuleHolder and then use
                // different members of its module.
                val module = provider.value as YearViewBinding
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.simple_list_item_2, parent, false)
                return FourthModuleHolder(view, module)
            }
            5 -> {
                val module = provider.value as ContactSection
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.enlisted_tips_layout, parent, false)
                // Types 5 and 9 are the two kinds whose holder receives callback at creation.
                // Their bind methods take listeners from the holder instead of casting callback.
                val viewRefHolder = this.callback as ViewRefHolder
                return ItemClickHolder(view, module, viewRefHolder)
            }
            6 -> {
                val module = provider.value as DeclarationSection
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.efficiency_goal_item_cell, parent, false)
                return SimpleModuleHolder(view, module)
            }
            7 -> {
                val module = provider.value as SettingsSection
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.efficiency_item_cell, parent, false)
                // Several classes share the simple name ModuleViewHolder and are told apart by
                // package: app.adapter for type 7, app.module for 18 and app.garvavio.module for
                // 19. The unqualified one belongs to type 0.
                return app.adapter.ModuleViewHolder(view, module)
            }
            8 -> {
                val module = provider.value as AddressSection
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.efficiency_tip_item_cell, parent, false)
                return app.adapter.ModuleViewHolder2(view, module)
            }
            9 -> {
                val module = provider.value as BankSection
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.survey_question_row, parent, false)
                val itemBinderHolder = this.callback as ItemBinderHolder
                return OptionItemHolder(view, module, itemBinderHolder)
            }
            10 -> {
                val module = provider.value as NetworkMonitor
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.electric_vehicle_cell, parent, false)
                return VehicleModuleHolder(view, module)
            }
            11 -> {
                val module = provider.value as DidYouKnowModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.did_you_know_item, parent, false)
                return BillingModuleViewHolder(view, module)
            }
            12 -> {
                // Types 12 and 13 read provider.value twice and discard it. The casts force the
                // factory to run and throw ClassCastException for a module of the wrong type, but
                // the holder is built from the view alone.
                provider.value as ActionDelegate
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.dashboard_smart_home_cell_item, parent, false)
                provider.value as ActionDelegate
                return HomeSmartHomeViewHolder(view)
            }
            13 -> {
                // Same pattern as type 12: the module is forced and type-checked, and only the
                // view reaches HomeUsageViewHolder.
                provider.value as HomeUsageModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.dashboard_usage_cell_item, parent, false)
                provider.value as HomeUsageModule
                return HomeUsageViewHolder(view)
            }
            14 -> {
                val module = provider.value as MenuModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.menu_legal_list_cell, parent, false)
                return MenuViewHolder(view, module)
            }
            15 -> {
                val module = provider.value as SettingsModule
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.my_account_list_item_cell, parent, false)
                return SettingsViewHolder(view, module)
            }
            16 -> {
                val module = provider.value as PaymentPlanListFragment
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.cell_mfa_step_1, parent, false)
                return PhoneModuleViewHolder(view, module)
            }
            17 -> {
                val module = provider.value as ResendOtpController
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.cell_mfa_step_2, parent, false)
                return TermsModuleViewHolder(view, module)
            }
            18 -> {
                val module = provider.value as ServiceWithSettings
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.service_topic_list_item_cell, parent, false)
                return app.module.ModuleViewHolder(view, module)
            }
            19 -> {
                val module = provider.value as ChartCompareBinding
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.compare_cell, parent, false)
                return app.garvavio.module.ModuleViewHolder(view, module)
            }
            20 -> {
                val module = provider.value as DetailBinding
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.usage_projected_usage_cell, parent, false)
                return FirstModuleHolder(view, module)
            }
            21 -> {
                val module = provider.value as LegendBinding
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.usage_time_of_use_cell, parent, false)
                return SecondModuleHolder(view, module)
            }
            22 -> {
                val module = provider.value as PagerBinding
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.usage_history_net_usage_cell, parent, false)
                return ThirdModuleHolder(view, module)
            }
            23 -> {
                val module = provider.value as YearViewBinding
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.usage_history_usage_cell, parent, false)
                return FourthModuleHolder(view, module)
            }
            else -> {
                val module = provider.value as ListBinding
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.usage_up_down_usage_cell, parent, false)
                return FifthModuleHolder(view, module)
            }
        }
    }

    /**
     * Determines whether the given data item matches the type handled by this delegate.
     */
    fun matchesItemType(i1: Int, list: List<*>): Boolean {
        // Each branch tests list[i1] against the one data class its bind method casts to. A true
        // answer therefore guarantees that the item cast in the bind method succeeds. Example:
        // viewType 2 accepts only PaymentLocationModuleData, and an item of any other class, or a
        // null entry, gives false because an is check on null is false.
        when (this.viewType) {
            0 -> return list[i1] is ModuleData
            1 -> return list[i1] is EBillModuleData
            2 -> return list[i1] is PaymentLocationModuleData
            3 -> return list[i1] is ScheduledPaymentModuleData
            4 -> return list[i1] is DataModuleData
            5 -> return list[i1] is BudgetListData
            6 -> return list[i1] is RecordData
            7 -> return list[i1] is AdapterModuleData
            8 -> return list[i1] is ModuleDataItem
            9 -> return list[i1] is ItemData
            10 -> return list[i1] is VehicleModuleData
            11 -> return list[i1] is ModuleBannerData
            // Types 12 and 13 still index the list, so a bad position throws, but they always
            // answer false. The adapter therefore never routes an item to these delegates, and
            // bindSmartHome and bindHomeUsage are not reached through this check.
            12 -> {
                list[i1]
                return false
            }
            13 -> {
                list[i1]
                return false
            }
            14 -> return list[i1] is ModuleNameData
            15 -> return list[i1] is ModuleStateData
            16 -> return list[i1] is OtpModuleData
            17 -> return list[i1] is PassCodeModuleData
            18 -> return list[i1] is ServiceModuleData
            19 -> return list[i1] is app.garvavio.module.ModuleData
            20 -> return list[i1] is ModuleDataOne
            21 -> return list[i1] is ModuleDataTwo
            22 -> return list[i1] is ModuleDataThree
            23 -> return list[i1] is ModuleDataFour
            else -> return list[i1] is ModuleDataFive
        }
    }

    /**
     * Calls the bind method matching the viewType.
     */
    fun dispatchBind(f: List<*>, i1: Int, c2_: RecyclerView.ViewHolder, list: List<*>) {
        // Calls exactly one bind method, chosen by the same viewType that matchesItemType and
        // createViewHolder use. Each bind method casts holder, item and callback to the types that
        // viewType implies. A holder created by a delegate of another kind therefore fails with
        // ClassCastException.
        when (this.viewType) {
            0 -> bindMenuItem(f, i1, c2_, list)
            1 -> bindEBillDetail(f, i1, c2_, list)
            2 -> bindPaymentLocation(f, i1, c2_, list)
            3 -> bindScheduledPayment(f, i1, c2_, list)
            4 -> bindSimpleListItem(f, i1, c2_, list)
            5 -> bindEnlistedTip(f, i1, c2_, list)
            6 -> bindEfficiencyGoal(f, i1, c2_, list)
            7 -> bindEfficiencyItem(f, i1, c2_, list)
            8 -> bindEfficiencyTip(f, i1, c2_, list)
            9 -> bindSurveyQuestion(f, i1, c2_, list)
            10 -> bindElectricVehicle(f, i1, c2_, list)
            11 -> bindDidYouKnow(f, i1, c2_, list)
            12 -> bindSmartHome(f, i1, c2_, list)
            13 -> bindHomeUsage(f, i1, c2_, list)
            14 -> bindLegalItem(f, i1, c2_, list)
            15 -> bindMyAccountItem(f, i1, c2_, list)
            16 -> bindMfaStep1(f, i1, c2_, list)
            17 -> bindMfaStep2(f, i1, c2_, list)
            18 -> bindServiceTopic(f, i1, c2_, list)
            19 -> bindCompare(f, i1, c2_, list)
            20 -> bindProjectedUsage(f, i1, c2_, list)
            21 -> bindTimeOfUse(f, i1, c2_, list)
            22 -> bindNetUsage(f, i1, c2_, list)
            23 -> bindUsageHistory(f, i1, c2_, list)
            else -> bindUpDownUsage(f, i1, c2_, list)
        }
    }

    /**
     * Binds a popup menu row: optional icon, label and click.
     */
    private fun bindMenuItem(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        // The icon and label views are looked up on every bind and stored on viewHolder.module.
        // The module then refers to this row's views until the holder is bound again.
        val viewHolder = holder as ModuleViewHolder
        val moduleData = items[position] as ModuleData
        val listener = this.callback as ItemListener
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        module.iconView = itemView.findViewById(R.id.tvMenuIcon)
        module.labelView = itemView.findViewById(R.id.tvLabel)
        val menuItem = moduleData.menuItem
        // Icon text that fails isValidText hides the icon view. Otherwise the icon is shown and,
        // only when changeIconColor is set, colored with the button color string. Color.parseColor
        // throws IllegalArgumentException if that string is not a parseable color.
        if (isValidText(menuItem.iconText)) {
            module.iconView?.text = menuItem.iconText
            module.iconView?.let { show(it) }
            if (menuItem.changeIconColor) {
                module.iconView?.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
            }
        } else {
            module.iconView?.let { hide(it) }
        }
        module.labelView?.text = menuItem.label
        itemView.setForegroundHighlight()
        // The dispatcher is built with the listener and this row's ModuleData, so a tap carries
        // the bound item itself rather than an adapter position.
        itemView.setOnClickListener(ClickDispatcher(3, listener, moduleData))
    }

    /**
     * Binds the e-bill enrollment detail card.
     */
    private fun bindEBillDetail(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as BillingModuleHolder
        val moduleData = items[position] as EBillModuleData
        val listener = this.callback as FragmentHolder
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        // missingId is moved to each view's ID just before that view is looked up. When a lookup
        // returns null, the nested ifs fall through to the throw at the end with the ID of the
        // first absent view. The other bind methods that look views up one by one use the same
        // pattern.
        var missingId = R.id.cvEnrollmentDetail
        val cvEnrollmentDetail = ViewBindings.findChildViewById<CardView>(itemView, R.id.cvEnrollmentDetail)
        if (cvEnrollmentDetail != null) {
            missingId = R.id.layAccount
            val layAccountView = ViewBindings.findChildViewById<View>(itemView, R.id.layAccount)
            if (layAccountView != null) {
                val layAccount = SimpleRowBinding.bind(layAccountView)
                missingId = R.id.layEBill
                val layEBill = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.layEBill)
                if (layEBill != null) {
                    missingId = R.id.layEmail
                    val layEmailView = ViewBindings.findChildViewById<View>(itemView, R.id.layEmail)
                    if (layEmailView != null) {
                        val layEmail = SimpleRowBinding.bind(layEmailView)
                        missingId = R.id.layServiceAddress
                        val layServiceAddressView = ViewBindings.findChildViewById<View>(itemView, R.id.layServiceAddress)
                        if (layServiceAddressView != null) {
                            val layServiceAddress = SimpleRowBinding.bind(layServiceAddressView)
                            missingId = R.id.layUtility
                            val layUtilityView = ViewBindings.findChildViewById<View>(itemView, R.id.layUtility)
                            if (layUtilityView != null) {
                                val layUtility = SimpleRowBinding.bind(layUtilityView)
                                // The root is cast to LinearLayout only after the first five
                                // children are found. A root of another type throws
                                // ClassCastException rather than the missing-view error.
                                val root = itemView as LinearLayout
                                missingId = R.id.tvSubtitle
                                val tvSubtitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvSubtitle)
                                if (tvSubtitle != null) {
                                    missingId = R.id.tvTitle
                                    val tvTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvTitle)
                                    if (tvTitle != null) {
                                        missingId = R.id.txtEdit
                                        val txtEdit = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtEdit)
                                        if (txtEdit != null) {
                                            val binding = CardBinding(
                                                root, cvEnrollmentDetail, layAccount, layEBill, layEmail,
                                                layServiceAddress, layUtility, root, tvSubtitle, tvTitle, txtEdit, 6
                                            )
                                            // CardBinding slots count from the view after root, so
                                            // cvEnrollmentDetail is first. That makes fourth
                                            // layEmail, fifth layServiceAddress, sixth layUtility
                                            // and tenth txtEdit, which is how the casts below read
                                            // them back.
                                            val layAccountRoot = layAccount.root
                                            val eBill = moduleData.eBill
                                            module.setFieldRow(layAccountRoot, "Account", eBill.accountNumber)
                                            val layUtilityRoot = (binding.sixth as SimpleRowBinding).root
                                            // utilityType is compared without regard to case: E or
                                            // e shows Electricity, G or g shows Gas, and any other
                                            // value, including null, shows an empty field.
                                            module.setFieldRow(
                                                layUtilityRoot, "Utility",
                                                if ("E".equals(eBill.utilityType, ignoreCase = true)) "Electricity"
                                                else if ("G".equals(eBill.utilityType, ignoreCase = true)) "Gas" else ""
                                            )
                                            val layServiceAddressRoot = (binding.fifth as SimpleRowBinding).root
                                            val address = eBill.serviceAddressData
                                            // The service address is joined as street, city, state
                                            // and zip code with a comma and a space between parts.
                                            // Each part goes through a string template as it is.
                                            module.setFieldRow(
                                                layServiceAddressRoot, "Service Address",
                                                "${address.street}, ${address.city}, ${address.state}, ${address.zipCode}"
                                            )
                                            val layEmailRoot = (binding.fourth as SimpleRowBinding).root
                                            module.setFieldRow(layEmailRoot, "Email", eBill.email)
                                            val editView = binding.tenth as SCMTextView
                                            // The edit text is underlined, and its click hands the
                                            // whole EBillModuleData to the FragmentHolder
                                            // callback.
                                            AppUtils.setUnderline(editView)
                                            binding.tenth.setOnClickListener(ClickDispatcher(19, listener, moduleData))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns missingId into the
        // full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds a payment location row.
     */
    private fun bindPaymentLocation(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as PaymentModuleViewHolder
        val moduleData = items[position] as PaymentLocationModuleData
        val listener = this.callback as AddressRecord
        val itemView = viewHolder.itemView
        var missingId = R.id.amu_text
        val amuText = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.amu_text)
        if (amuText != null) {
            missingId = R.id.description
            val description = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.description)
            if (description != null) {
                missingId = R.id.fwIcon
                val fwIcon = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.fwIcon)
                if (fwIcon != null) {
                    missingId = R.id.markerContainer
                    val markerContainer = ViewBindings.findChildViewById<RelativeLayout>(itemView, R.id.markerContainer)
                    if (markerContainer != null) {
                        missingId = R.id.title
                        val title = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.title)
                        if (title != null) {
                            // RowBinding slots count from the view after root: first is amuText
                            // and second is description. Below, description therefore shows
                            // location.toString(), and amuText shows the snippet.
                            val binding = RowBinding(itemView as LinearLayout, amuText, description, fwIcon, markerContainer, title, 24)
                            // paymentLocation!! throws NullPointerException for an item without a
                            // location, and that happens only after every view was found.
                            val location = moduleData.paymentLocation!!
                            title.text = location.title
                            (binding.second as SCMTextView).text = location.toString()
                            (binding.first as SCMTextView).text = location.snippet()
                            itemView.setForegroundHighlight()
                            // The click dispatcher gets the AddressRecord callback and the wrapper
                            // item, not the inner location.
                            itemView.setOnClickListener(ClickDispatcher(21, listener, moduleData))
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds a single scheduled payment row.
     */
    private fun bindScheduledPayment(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as ChartModuleViewHolder
        val moduleData = items[position] as ScheduledPaymentModuleData
        val listener = this.callback as ConfigHolder
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.tvCancel
        val tvCancel = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvCancel)
        if (tvCancel != null) {
            missingId = R.id.tvPaymentAmount
            val tvPaymentAmount = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvPaymentAmount)
            if (tvPaymentAmount != null) {
                missingId = R.id.tvPaymentDate
                val tvPaymentDate = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvPaymentDate)
                if (tvPaymentDate != null) {
                    missingId = R.id.tvPaymentDetail
                    val tvPaymentDetail = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvPaymentDetail)
                    if (tvPaymentDetail != null) {
                        // The binding is stored on module.model and read back from there below, so
                        // the module keeps a reference to this row's views after the bind.
                        module.model = HttpRequestImpl(itemView as ConstraintLayout, tvCancel, tvPaymentAmount, tvPaymentDate, tvPaymentDetail, 7)
                        val payment = moduleData.scheduledPaymentData
                        // Cancel passes the inner scheduled payment data, not the wrapper item, to
                        // the ConfigHolder callback.
                        tvCancel.setOnClickListener(ClickDispatcher(22, listener, payment))
                        // The payment date string is parsed with the MM/dd/yyyy pattern and
                        // rewritten in the format from AppUtils.getDateFormat.
                        val binding = module.model
                        (binding.dateView as SCMTextView).text =
                            reformatDate(payment.paymentDateTime, "MM/dd/yyyy", AppUtils.getDateFormat(), false)
                        // With no payment method, the ?. call yields null, which is passed to
                        // orEmpty. An amount that parseDoubleOrDefault cannot read is displayed as
                        // the formatting of 0.0.
                        val profile = payment.paymentMethod
                        (binding.detailView as SCMTextView).text = orEmpty(profile?.formatLabel(true))
                        (binding.amountView as SCMTextView).text =
                            UiHelper.formatNumber(2, parseDoubleOrDefault(payment.amount, 0.0))
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds a simple title row with an arrow icon.
     */
    private fun bindSimpleListItem(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as FourthModuleHolder
        val moduleData = items[position] as DataModuleData
        val listener = this.callback as ItemClickHandler
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.icArrow
        val icArrow = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.icArrow)
        if (icArrow != null) {
            val root = itemView as RelativeLayout
            missingId = R.id.txtTitle
            val txtTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtTitle)
            if (txtTitle != null) {
                // ServiceAccountBinding receives the RelativeLayout twice, as root and as one
                // child slot. It is kept on module.rowBinding, and its titleView receives the item
                // title below.
                module.rowBinding = ServiceAccountBinding(root, icArrow, root, txtTitle, 1)
                // The arrow's size comes from the int_12 integer resource, converted to float. The
                // one-argument setTextSize reads that value in scaled pixels.
                icArrow.setTextSize(AppUtils.getIntegerResource(R.integer.int_12).toFloat())
                itemView.setForegroundHighlight()
                val binding = module.rowBinding
                // data!! throws NullPointerException for an item without data. The click then
                // passes that inner data, not the wrapper, to the ItemClickHandler.
                val item = moduleData.data!!
                (binding.titleView as SCMTextView).text = item.title
                itemView.setOnClickListener(ClickDispatcher(27, listener, item))
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds an enlisted energy efficiency tip card, including its secured image.
     */
    private fun bindEnlistedTip(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as ItemClickHolder
        val moduleData = items[position] as BudgetListData
        val itemView = viewHolder.itemView
        // The click listener comes from the holder rather than from callback, and this method
        // never casts callback. The same holder listener serves both buttons, with index 0 for
        // delete and 1 for detail, and both receive the row item.
        val clickListener = viewHolder.clickLis
        var missingId = R.id.btnDelete
        val btnDelete = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.btnDelete)
        if (btnDelete != null) {
            missingId = R.id.btnDetail
            val btnDetail = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.btnDetail)
            if (btnDetail != null) {
                missingId = R.id.image
                val image = ViewBindings.findChildViewById<AppCompatImageView>(itemView, R.id.image)
                if (image != null) {
                    missingId = R.id.txtAdded
                    val txtAdded = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtAdded)
                    if (txtAdded != null) {
                        missingId = R.id.txtLiked
                        val txtLiked = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtLiked)
                        if (txtLiked != null) {
                            missingId = R.id.txtTitle
                            val txtTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtTitle)
                            if (txtTitle != null) {
                                missingId = R.id.txtViewed
                                val txtViewed = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtViewed)
                                if (txtViewed != null) {
                                    val binding = android.support.v4.media.MapTypeSheetBinding(
                                        itemView as CardView, btnDelete, btnDetail, image, txtAdded, txtLiked,
                                        txtTitle, txtViewed, 7
                                    )
                                    // The detail button's background is tinted with the button
                                    // color only when a background exists. The background is then
                                    // assigned to the detail view again.
                                    val background = btnDetail.background
                                    if (background != null) {
                                        DrawableCompat.setTint(background, Color.parseColor(UiHelper.getButtonColor()))
                                    }
                                    (binding.d as SCMTextView).background = background
                                    // Each count is wrapped in a bold tag, passed through
                                    // Html.fromHtml in legacy mode and appended to its localized
                                    // label. This gives the added, viewed and liked texts.
                                    val tip = moduleData.budgetmybillList
                                    (binding.h as SCMTextView).text = tip.title
                                    (binding.f as SCMTextView).text =
                                        LabelHelper.getResourceLabel(R.string.ML_ENERGY_EFFICIENCY_Lbl_Added) +
                                            Html.fromHtml("<b>" + tip.addedCount + "</b>", Html.FROM_HTML_MODE_LEGACY)
                                    (binding.i as SCMTextView).text =
                                        LabelHelper.getResourceLabel(R.string.ML_SvngTips_li_Viewed) +
                                            Html.fromHtml("<b>" + tip.viewedCount + "</b>", Html.FROM_HTML_MODE_LEGACY)
                                    (binding.g as SCMTextView).text =
                                        LabelHelper.getResourceLabel(R.string.ML_Liked) +
                                            Html.fromHtml("<b>" + tip.likedCount + "</b>", Html.FROM_HTML_MODE_LEGACY)
                                    // The image loads only when the global application context and
                                    // its own applicationContext are both present. Otherwise
                                    // nothing is done to the image view in this bind.
                                    val context = GlobalAccess.appContext
                                    if (context != null && context.applicationContext != null) {
                                        // The key depends on SessionManager.isSessionValid:
                                        // ENC_KEY is read while the session is valid, and
                                        // PRELOGIN_ENC_KEY otherwise. The same key is used to
                                        // build the image URL and is sent as the AUTH_TOKEN
                                        // header.
                                        val encKey = if (SessionManager.isSessionValid()) {
                                            PreferenceHelper.getSecurePreference("ENC_KEY", "")
                                        } else {
                                            PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                                        }
                                        // A null imageName is replaced by an empty string before
                                        // buildSecureImageUrl is called.
                                        val imageUrl = AppUtils.buildSecureImageUrl(tip.imageName ?: "", "Efficiency", encKey)
                                        val headers = HashMap<String, String>()
                                        headers["AUTH_TOKEN"] = encKey
                                        val uri = Uri.parse(imageUrl)
                                        val imageView = binding.e as AppCompatImageView
                                        ImageLoader.loadImage(uri, headers, imageView, 0, 0, null, 2, 120)
                                    }
                                    (binding.c as IconTextView).setOnClickListener(ItemClickListener(clickListener, moduleData, 0))
                                    (binding.d as SCMTextView).setOnClickListener(ItemClickListener(clickListener, moduleData, 1))
                                    (binding.c as IconTextView).contentDescription = LabelHelper.getResourceLabel(R.string.ML_Delete)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds an efficiency savings goal card with its progress.
     */
    private fun bindEfficiencyGoal(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as SimpleModuleHolder
        val moduleData = items[position] as RecordData
        // The goal's detail button hands this Spacer and the goal data to its click listener.
        val listener = this.callback as Spacer
        val itemView = viewHolder.itemView
        var missingId = R.id.btnViewDetail
        val btnViewDetail = ViewBindings.findChildViewById<SCMButton>(itemView, R.id.btnViewDetail)
        if (btnViewDetail != null) {
            missingId = R.id.layProgress
            val layProgressView = ViewBindings.findChildViewById<View>(itemView, R.id.layProgress)
            if (layProgressView != null) {
                // layProgress is an included layout, so its root view is wrapped with
                // ProgressLayoutBinding.bind before the remaining lookups continue.
                val layProgress = ProgressLayoutBinding.bind(layProgressView)
                missingId = R.id.llSavingsContainer
                val llSavingsContainer = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llSavingsContainer)
                if (llSavingsContainer != null) {
                    missingId = R.id.llSavingsGoalContainer
                    val llSavingsGoalContainer = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llSavingsGoalContainer)
                    if (llSavingsGoalContainer != null) {
                        missingId = R.id.tvSavingsTillNow
                        val tvSavingsTillNow = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvSavingsTillNow)
                        if (tvSavingsTillNow != null) {
                            missingId = R.id.tvSubTitle
                            val tvSubTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvSubTitle)
                            if (tvSubTitle != null) {
                                missingId = R.id.tvTitle
                                val tvTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvTitle)
                                if (tvTitle != null) {
                                    missingId = R.id.tvTotalSavingsGoal
                                    val tvTotalSavingsGoal = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvTotalSavingsGoal)
                                    if (tvTotalSavingsGoal != null) {
                                        val binding = GoalBinding(
                                            itemView as CardView, btnViewDetail, layProgress, llSavingsContainer,
                                            llSavingsGoalContainer, tvSavingsTillNow, tvSubTitle, tvTitle, tvTotalSavingsGoal, 9
                                        )
                                        val goal = moduleData.data
                                        tvTitle.text = goal.title
                                        // Saved amount and total goal both go through
                                        // UiHelper.formatNumber with the same first argument used
                                        // by the other amount fields in this class.
                                        tvSavingsTillNow.text = UiHelper.formatNumber(2, goal.savedTillNow)
                                        tvTotalSavingsGoal.text = UiHelper.formatNumber(2, goal.totalGoal)
                                        val tipsAddedView = binding.tipsAddedView as SCMTextView
                                        val context = itemView.context
                                        // The tips text uses the tips_added_template format string
                                        // with tipsCount as its only argument.
                                        tipsAddedView.text = context.getString(R.string.tips_added_template, goal.tipsCount)
                                        val color = AppUtils2.getColor(R.color.projected_usage)
                                        // Progress is the saved share of the goal as a whole
                                        // number, truncated by toInt. Example: 30 saved toward a
                                        // 120 goal gives 30 * 100 / 120 = 25.
                                        UiHelper.updateProgressBar(
                                            (binding.progressLayout as ProgressLayoutBinding).progressBar,
                                            color,
                                            (goal.savedTillNow * 100 / goal.totalGoal).toInt()
                                        )
                                        (binding.detailButton as SCMButton).setOnClickListener(EfficiencyClickListener(4, listener, goal))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds an efficiency list row with title and hidden subtitle.
     */
    private fun bindEfficiencyItem(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as app.adapter.ModuleViewHolder
        val moduleData = items[position] as AdapterModuleData
        val listener = this.callback as ItemHolder
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.icMore
        // icMore is only checked for presence and is not stored in MoreItemBinding.
        if (ViewBindings.findChildViewById<IconTextView>(itemView, R.id.icMore) != null) {
            missingId = R.id.lblTitle
            val lblTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.lblTitle)
            if (lblTitle != null) {
                missingId = R.id.tvSubTitle
                val tvSubTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvSubTitle)
                if (tvSubTitle != null) {
                    module.details = MoreItemBinding(itemView as ConstraintLayout, lblTitle, tvSubTitle)
                    itemView.setForegroundHighlight()
                    val binding = module.details
                    val item = moduleData.data!!
                    binding.titleView.text = item.title
                    val subtitle = binding.subtitleView
                    // The subtitle receives the detail text but is set to GONE on every bind, so
                    // this method never makes it visible.
                    subtitle.visibility = View.GONE
                    subtitle.text = item.detail
                    // The click passes the inner data item with the ItemHolder callback, using the
                    // renamed ClickDispatcher imported as EfficiencyClickListener.
                    itemView.setOnClickListener(EfficiencyClickListener(5, listener, item))
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds an efficiency tip card; labels and counts depend on the tip type.
     */
    private fun bindEfficiencyTip(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as app.adapter.ModuleViewHolder2
        val moduleData = items[position] as ModuleDataItem
        val listener = this.callback as FormMarker
        val itemView = viewHolder.itemView
        var missingId = R.id.btnAddToGoal
        val btnAddToGoal = ViewBindings.findChildViewById<SCMButton>(itemView, R.id.btnAddToGoal)
        if (btnAddToGoal != null) {
            missingId = R.id.btnViewDetail
            val btnViewDetail = ViewBindings.findChildViewById<SCMButton>(itemView, R.id.btnViewDetail)
            if (btnViewDetail != null) {
                missingId = R.id.ivTipImage
                val ivTipImage = ViewBindings.findChildViewById<SCMImageView>(itemView, R.id.ivTipImage)
                if (ivTipImage != null) {
                    missingId = R.id.lblMaxSavingsOrLikesCount
                    val lblMaxSavingsOrLikesCount = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.lblMaxSavingsOrLikesCount)
                    if (lblMaxSavingsOrLikesCount != null) {
                        missingId = R.id.lblUsersEnrolledOrViewsCount
                        val lblUsersEnrolledOrViewsCount = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.lblUsersEnrolledOrViewsCount)
                        if (lblUsersEnrolledOrViewsCount != null) {
                            missingId = R.id.llSavingsContainer
                            val llSavingsContainer = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llSavingsContainer)
                            if (llSavingsContainer != null) {
                                missingId = R.id.llUsersEnrolledContainer
                                val llUsersEnrolledContainer = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llUsersEnrolledContainer)
                                if (llUsersEnrolledContainer != null) {
                                    missingId = R.id.tvLabel
                                    val tvLabel = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvLabel)
                                    if (tvLabel != null) {
                                        missingId = R.id.tvMaxSavings
                                        val tvMaxSavings = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvMaxSavings)
                                        if (tvMaxSavings != null) {
                                            missingId = R.id.tvUsersCount
                                            val tvUsersCount = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvUsersCount)
                                            if (tvUsersCount != null) {
                                                // CardBinding slots count from btnAddToGoal as
                                                // first. Second is the view detail button and third
                                                // the image. Fourth and fifth are the caption
                                                // labels, and ninth and tenth the value texts.
                                                val binding = CardBinding(
                                                    itemView as CardView, btnAddToGoal, btnViewDetail, ivTipImage,
                                                    lblMaxSavingsOrLikesCount, lblUsersEnrolledOrViewsCount, llSavingsContainer,
                                                    llUsersEnrolledContainer, tvLabel, tvMaxSavings, tvUsersCount, 7
                                                )
                                                // EnumOrdinals.ordinalOf(tip.type) chooses between
                                                // two forms of the same card. Ordinal 0 shows max
                                                // savings and users enrolled with an Add To Goal
                                                // button, and ordinal 1 shows likes and views with a
                                                // Share button. Any other ordinal throws
                                                // NoWhenBranchMatchedException at the first when,
                                                // before any image load starts.
                                                val tip = moduleData.data
                                                tvLabel.text = tip.title
                                                (binding.fourth as SCMTextView).text = when (EnumOrdinals.ordinalOf(tip.type)) {
                                                    0 -> LabelHelper.getResourceLabel(R.string.ML_MAX_SAVINGS)
                                                    1 -> LabelHelper.getResourceLabel(R.string.ML_LabelLikes)
                                                    else -> throw NoWhenBranchMatchedException()
                                                }
                                                (binding.ninth as SCMTextView).text = when (EnumOrdinals.ordinalOf(tip.type)) {
                                                    0 -> UiHelper.formatNumber(2, tip.maxSavings)
                                                    1 -> AppUtils.formatCount(tip.likes)
                                                    else -> throw NoWhenBranchMatchedException()
                                                }
                                                (binding.fifth as SCMTextView).text = when (EnumOrdinals.ordinalOf(tip.type)) {
                                                    0 -> UiHelper.getStringResource(R.string.ML_USERS_ENROLLED)
                                                    1 -> LabelHelper.getResourceLabel(R.string.ML_LabelViews)
                                                    else -> throw NoWhenBranchMatchedException()
                                                }
                                                (binding.tenth as SCMTextView).text = when (EnumOrdinals.ordinalOf(tip.type)) {
                                                    0 -> AppUtils.formatCount(tip.usersEnrolled)
                                                    1 -> AppUtils.formatCount(tip.views)
                                                    else -> throw NoWhenBranchMatchedException()
                                                }
                                                (binding.second as SCMButton).setOnClickListener(TipClickListener(listener, tip))
                                                (binding.first as SCMButton).text = when (EnumOrdinals.ordinalOf(tip.type)) {
                                                    0 -> LabelHelper.getResourceLabel(R.string.ML_Add_To_Goal)
                                                    1 -> LabelHelper.getResourceLabel(R.string.ML_Share)
                                                    else -> throw NoWhenBranchMatchedException()
                                                }
                                                // The two TipClickListener constructions take the
                                                // same two arguments in swapped order, so each
                                                // button uses a different constructor overload.
                                                binding.first.setOnClickListener(TipClickListener(tip, listener))
                                                // Unlike the other image loads in this class, the
                                                // key goes only into the AUTH_TOKEN header. The URL
                                                // is taken directly from tipThumbImageUrl.
                                                val headers = HashMap<String, String>()
                                                headers["AUTH_TOKEN"] = if (SessionManager.isSessionValid()) {
                                                    PreferenceHelper.getSecurePreference("ENC_KEY", "")
                                                } else {
                                                    PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                                                }
                                                val tipImage = binding.third as SCMImageView
                                                val uri = Uri.parse(tip.tipThumbImageUrl)
                                                // The placeholder drawable is passed for both
                                                // drawable arguments of SCMImageView.loadImage.
                                                SCMImageView.loadImage(tipImage, uri, headers, R.drawable.placeholder, R.drawable.placeholder, null, 48)
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds a survey question with its option list.
     */
    private fun bindSurveyQuestion(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as OptionItemHolder
        val moduleData = items[position] as ItemData
        val itemView = viewHolder.itemView
        // Option clicks use the holder's optionItemClickListener, which is handed to the options
        // adapter below.
        val optionClickListener = viewHolder.optionItemClickListener
        var missingId = R.id.listQuestion
        val listQuestion = ViewBindings.findChildViewById<RecyclerView>(itemView, R.id.listQuestion)
        if (listQuestion != null) {
            missingId = R.id.textQuestion
            val textQuestion = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.textQuestion)
            if (textQuestion != null) {
                // Each bind gives the options list a new FlexboxLayoutManager, a
                // DefaultItemAnimator and a new MixedItemAdapter over question.options. A recycled
                // row therefore never keeps the previous question's adapter.
                val binding = WeatherOptionsBinding(itemView as LinearLayout, listQuestion, textQuestion, 13)
                val question = moduleData.item
                // The question text falls back in order: primaryText, then secondaryText, then
                // defaultText, each trimmed and URL-decoded as UTF-8. URLDecoder turns a plus sign
                // into a space and throws IllegalArgumentException on a malformed percent escape.
                // A text such as "50% off" therefore makes the bind throw.
                if (!TextUtils.isEmpty(question.primaryText)) {
                    (binding.questionView as SCMTextView).text = URLDecoder.decode(question.primaryText.trim(), "UTF-8")
                } else if (!TextUtils.isEmpty(question.secondaryText)) {
                    (binding.questionView as SCMTextView).text = URLDecoder.decode(question.secondaryText.trim(), "UTF-8")
                } else {
                    (binding.questionView as SCMTextView).text = URLDecoder.decode(question.defaultText.trim(), "UTF-8")
                }
                (binding.optionsList as RecyclerView).layoutManager = FlexboxLayoutManager((binding.optionsList as RecyclerView).context)
                (binding.optionsList as RecyclerView).itemAnimator = DefaultItemAnimator()
                (binding.optionsList as RecyclerView).setHasFixedSize(true)
                (binding.optionsList as RecyclerView).adapter = MixedItemAdapter(question.options, optionClickListener)
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds an electric vehicle card: model, image and battery level state.
     */
    private fun bindElectricVehicle(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as VehicleModuleHolder
        val moduleData = items[position] as VehicleModuleData
        val listener = this.callback as TargetHolder
        val itemView = viewHolder.itemView
        // adapterPosition is read once at bind time and captured by the click listener, so a tap
        // reports the position from this bind.
        val adapterPosition = viewHolder.adapterPosition
        var missingId = R.id.clEv
        val clEv = ViewBindings.findChildViewById<ConstraintLayout>(itemView, R.id.clEv)
        if (clEv != null) {
            missingId = R.id.horizontalBarrier
            val horizontalBarrier = ViewBindings.findChildViewById<Barrier>(itemView, R.id.horizontalBarrier)
            if (horizontalBarrier != null) {
                missingId = R.id.icBattery
                val icBattery = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.icBattery)
                if (icBattery != null) {
                    missingId = R.id.ivVehicle
                    val ivVehicle = ViewBindings.findChildViewById<SCMImageView>(itemView, R.id.ivVehicle)
                    if (ivVehicle != null) {
                        missingId = R.id.tvModel
                        val tvModel = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvModel)
                        if (tvModel != null) {
                            missingId = R.id.tvRemainingBattery
                            val tvRemainingBattery = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvRemainingBattery)
                            if (tvRemainingBattery != null) {
                                val binding = ChartCompareViews(
                                    itemView as CardView, clEv, horizontalBarrier, icBattery, ivVehicle, tvModel,
                                    tvRemainingBattery, 17
                                )
                                // The battery icon color comes from the icon color string, and
                                // parseColor throws IllegalArgumentException if that string is not
                                // a color.
                                icBattery.setTextColor(Color.parseColor(UiHelper.getIconColor()))
                                val vehicle = moduleData.vehicle
                                (binding.sixth as SCMTextView).text = vehicle.batteryPercent
                                (binding.fifth as SCMTextView).text = vehicle.model
                                (binding.first as ConstraintLayout).setOnClickListener(PositionClickListener(listener, moduleData, adapterPosition, 9))
                                // The key is read twice, once for the URL and once for the header,
                                // and both reads use the same session check.
                                val encKey = if (SessionManager.isSessionValid()) {
                                    PreferenceHelper.getSecurePreference("ENC_KEY", "")
                                } else {
                                    PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                                }
                                val headers = HashMap<String, String>()
                                headers["AUTH_TOKEN"] = if (SessionManager.isSessionValid()) {
                                    PreferenceHelper.getSecurePreference("ENC_KEY", "")
                                } else {
                                    PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                                }
                                // imageName!! throws NullPointerException for a vehicle without an
                                // image name, after the texts and click listener have already been
                                // set.
                                val imageName = vehicle.imageName!!
                                val uri = Uri.parse(AppUtils.buildSecureImageUrl(imageName, "EV", encKey))
                                val vehicleImage = binding.fourth as SCMImageView
                                ImageLoader.loadImage(uri, headers, vehicleImage, 0, 0, null, 2, 120)
                                // batteryPercent is also the string shown in the battery text.
                                // TextParsing.numericPart extracts a part of it, and toInt
                                // converts that part, throwing NumberFormatException if it is not
                                // an integer. A null percent leaves level null.
                                val batteryLevel = vehicle.batteryPercent
                                val level: Int? = if (batteryLevel != null) {
                                    TextParsing.numericPart(batteryLevel).toInt()
                                } else {
                                    null
                                }
                                // A level of exactly 0 hides the icon and the battery text. A null
                                // or any nonzero level shows both.
                                if (level == null || level != 0) {
                                    show(binding.third as IconTextView)
                                    show(binding.sixth)
                                } else {
                                    hide(binding.third as IconTextView)
                                    hide(binding.sixth)
                                }
                                val batteryIcon = binding.third
                                // The ranges overlap at their ends, and the first match wins. 0
                                // and 1 give the empty icon, 2 to 25 low, 26 to 50 half, 51 to 75
                                // the 75 icon and 76 to 100 full. Null, negative or above-100
                                // levels fall through to the low icon. Example: 42 misses 0..1 and
                                // 1..25 and lands in 25..50, giving the half icon.
                                batteryIcon.text = if (level != null && level in 0..1) {
                                    UiHelper.getStringResource(R.string.scm_battery_empty)
                                } else if (level != null && level in 1..25) {
                                    UiHelper.getStringResource(R.string.scm_battery_low)
                                } else if (level != null && level in 25..50) {
                                    UiHelper.getStringResource(R.string.scm_battery_half)
                                } else if (level != null && level in 50..75) {
                                    UiHelper.getStringResource(R.string.scm_battery_75)
                                } else if (level != null && level in 75..100) {
                                    UiHelper.getStringResource(R.string.scm_battery_full)
                                } else {
                                    UiHelper.getStringResource(R.string.scm_battery_low)
                                }
                                // Color follows a separate test: 0 gets the empty color, 1 to 25
                                // the charge status color, and any other value, null included, the
                                // full color. So level 1 shows the empty icon text in the charge
                                // status color, and 120 shows the low icon in the full color.
                                if (level == null || level != 0) {
                                    if (level != null && level in 1..25) {
                                        binding.third.setTextColor(AppUtils2.getColor(R.color.electric_vehicle_charge_status))
                                    } else {
                                        binding.third.setTextColor(AppUtils2.getColor(R.color.ev_full_color))
                                    }
                                } else {
                                    binding.third.setTextColor(AppUtils2.getColor(R.color.ev_empty_color))
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds the "did you know" banner card; image loading failures are ignored.
     */
    private fun bindDidYouKnow(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as BillingModuleViewHolder
        val moduleData = items[position] as ModuleBannerData
        val listener = this.callback as DidYouKnowCallback
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.cvEnrollmentDetail
        val cvEnrollmentDetail = ViewBindings.findChildViewById<CardView>(itemView, R.id.cvEnrollmentDetail)
        if (cvEnrollmentDetail != null) {
            missingId = R.id.imgDashboardImage
            val imgDashboardImage = ViewBindings.findChildViewById<ImageView>(itemView, R.id.imgDashboardImage)
            if (imgDashboardImage != null) {
                val root = itemView as LinearLayout
                missingId = R.id.txtDescription
                val txtDescription = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtDescription)
                if (txtDescription != null) {
                    missingId = R.id.txtGetStarted
                    val txtGetStarted = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtGetStarted)
                    if (txtGetStarted != null) {
                        missingId = R.id.txtTitle
                        val txtTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtTitle)
                        if (txtTitle != null) {
                            // The binding is kept on module.binding. Its slots count from
                            // cvEnrollmentDetail as first: second is the image, fourth the
                            // description, fifth Get Started and sixth the title.
                            module.binding = ChartCompareViews(root, cvEnrollmentDetail, imgDashboardImage, root, txtDescription, txtGetStarted, txtTitle, 15)
                            // Get Started is underlined before its click listener is attached.
                            AppUtils.setUnderline(txtGetStarted)
                            val binding = module.binding
                            (binding.fifth as SCMTextView).setOnClickListener(com.google.android.material.datepicker.q_2(listener, 26))
                            val bannerBinding = module.binding
                            val banner = moduleData.bannerData
                            (bannerBinding.sixth as SCMTextView).text = banner.title
                            (bannerBinding.fourth as SCMTextView).text = Html.fromHtml(banner.description, Html.FROM_HTML_MODE_LEGACY)
                            // Everything from the key read to the start of the load is inside the
                            // try. An exception from the preference read, the URL building,
                            // Uri.parse or the loader leaves the row bound with its texts but
                            // without a new image.
                            try {
                                val encKey = if (SessionManager.isSessionValid()) {
                                    PreferenceHelper.getSecurePreference("ENC_KEY", "")
                                } else {
                                    PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                                }
                                val headers = HashMap<String, String>()
                                headers["AUTH_TOKEN"] = if (SessionManager.isSessionValid()) {
                                    PreferenceHelper.getSecurePreference("ENC_KEY", "")
                                } else {
                                    PreferenceHelper.getSecurePreference("PRELOGIN_ENC_KEY", "")
                                }
                                // A null imageName goes through orEmpty before buildSecureImageUrl
                                // is called.
                                val uri = Uri.parse(AppUtils.buildSecureImageUrl(orEmpty(banner.imageName), "Banners", encKey))
                                val dashboardImage = bannerBinding.second as ImageView
                                ImageLoader.loadImage(uri, headers, dashboardImage, 0, 0, null, 0, 248)
                            } catch (e: Exception) {
                            }
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * The smart home row data type is never produced, so the cast always fails.
     */
    private fun bindSmartHome(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>): Nothing {
        // The holder cast comes first, so a wrong holder throws ClassCastException. A null item
        // then throws NullPointerException with a fixed message, and any other item is handed to
        // CommonUtils.failCast, with a plain NullPointerException after it. The Nothing return
        // type tells the compiler that this method does not return normally.
        holder as HomeSmartHomeViewHolder
        val item = items[position]
            ?: throw NullPointerException("null cannot be cast to non-null type com.pelnelio.scm.module.home.view.adapterdeligates.HomeSmartHomeAdapterDelegate.MyAdapterDelegateModule.ModuleData")
        CommonUtils.failCast(item)
        throw NullPointerException()
    }

    /**
     * The home usage row data type is never produced, so the cast always fails.
     */
    private fun bindHomeUsage(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>): Nothing {
        // Same sequence as bindSmartHome, for the home usage kind: holder cast, null check with a
        // fixed message, then CommonUtils.failCast.
        holder as HomeUsageViewHolder
        val item = items[position]
            ?: throw NullPointerException("null cannot be cast to non-null type com.pelnelio.scm.module.home.view.adapterdeligates.HomeUsageAdapterDelegate.MyAdapterDelegateModule.ModuleData")
        CommonUtils.failCast(item)
        throw NullPointerException()
    }

    /**
     * Binds the legal links row and the app version text.
     */
    private fun bindLegalItem(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as MenuViewHolder
        // The item is cast only as a type check, and the row shows no data from it.
        items[position] as ModuleNameData
        val listener = this.callback as MenuClickListener2
        val itemView = viewHolder.itemView
        // SimpleRowBinding.bindLegalRow supplies the two link views and the version text view.
        val binding = SimpleRowBinding.bindLegalRow(itemView)
        AppUtils.setUnderline(binding.secondLink as SCMTextView)
        AppUtils.setUnderline(binding.firstLink as SCMTextView)
        (binding.versionText as SCMTextView).text = AppUtils.getAppVersionText()
        // Both links report to the MenuClickListener2, with index 0 for the first link and 1 for
        // the second, after both were underlined.
        binding.firstLink.setOnClickListener(LegalClickListener(listener, 0))
        binding.secondLink.setOnClickListener(LegalClickListener(listener, 1))
    }

    /**
     * Binds a my account menu row.
     */
    private fun bindMyAccountItem(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as SettingsViewHolder
        val moduleData = items[position] as ModuleStateData
        val listener = this.callback as MenuClickAdapter
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.icMore
        val icMore = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.icMore)
        if (icMore != null) {
            val lblTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.lblTitle)
            if (lblTitle != null) {
                // itemView is cast to LinearLayout only as a type check, and the cast value is not
                // used.
                itemView as LinearLayout
                module.binding = IconTextBinding(icMore, lblTitle)
                // As in bindSimpleListItem, the arrow size comes from the int_12 resource and is
                // read as scaled pixels.
                icMore.setTextSize(AppUtils.getIntegerResource(R.integer.int_12).toFloat())
                itemView.setForegroundHighlight()
                val binding = module.binding
                val item = moduleData.data
                binding.textView.text = item.title
                // The click passes the inner data item to the MenuClickAdapter.
                itemView.setOnClickListener(app.ui.listeners.ClickDispatcher(7, listener, item))
                return
            }
            // Reached only when icMore was found but lblTitle was not, so the thrown message names
            // lblTitle.
            missingId = R.id.lblTitle
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds the first MFA step: verification channel choice and terms agreement.
     */
    private fun bindMfaStep1(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as PhoneModuleViewHolder
        val moduleData = items[position] as OtpModuleData
        val listener = this.callback as ValueTask
        val itemView = viewHolder.itemView
        var missingId = R.id.chkTermsAndCond
        val chkTermsAndCond = ViewBindings.findChildViewById<SCMCheckBox>(itemView, R.id.chkTermsAndCond)
        if (chkTermsAndCond != null) {
            missingId = R.id.chkTermsAndCondTxt
            val chkTermsAndCondTxt = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.chkTermsAndCondTxt)
            if (chkTermsAndCondTxt != null) {
                missingId = R.id.itvEmail
                val itvEmail = ViewBindings.findChildViewById<AppCompatRadioButton>(itemView, R.id.itvEmail)
                if (itvEmail != null) {
                    missingId = R.id.itvPhone
                    val itvPhone = ViewBindings.findChildViewById<AppCompatRadioButton>(itemView, R.id.itvPhone)
                    if (itvPhone != null) {
                        missingId = R.id.lblOTPSourceDescription
                        val lblOTPSourceDescription = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.lblOTPSourceDescription)
                        if (lblOTPSourceDescription != null) {
                            val root = itemView as LinearLayout
                            missingId = R.id.rlEmailCheckView
                            val rlEmailCheckView = ViewBindings.findChildViewById<RelativeLayout>(itemView, R.id.rlEmailCheckView)
                            if (rlEmailCheckView != null) {
                                missingId = R.id.rlPhoneCheckView
                                val rlPhoneCheckView = ViewBindings.findChildViewById<RelativeLayout>(itemView, R.id.rlPhoneCheckView)
                                if (rlPhoneCheckView != null) {
                                    missingId = R.id.rlTermsAndConditions
                                    val rlTermsAndConditions = ViewBindings.findChildViewById<RelativeLayout>(itemView, R.id.rlTermsAndConditions)
                                    if (rlTermsAndConditions != null) {
                                        missingId = R.id.tvEmail
                                        val tvEmail = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvEmail)
                                        if (tvEmail != null) {
                                            missingId = R.id.tvPhone
                                            val tvPhone = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvPhone)
                                            if (tvPhone != null) {
                                                val binding = com.braintreepayments.api.g_2(
                                                    root, chkTermsAndCond, chkTermsAndCondTxt, itvEmail, itvPhone,
                                                    lblOTPSourceDescription, root, rlEmailCheckView, rlPhoneCheckView,
                                                    rlTermsAndConditions, tvEmail, tvPhone, 3
                                                )
                                                val otpData = moduleData.registrationData
                                                tvPhone.text = LabelHelper.getResourceLabel(R.string.ML_Phone_Authorized_Code)
                                                (binding.l as SCMTextView).text = LabelHelper.getResourceLabel(R.string.ML_Email_Authorized_Code)
                                                // Selected verification mode: 2 = email, 1 = phone, 0 = none.
                                                val selectedMode = Ref.IntRef()
                                                selectedMode.element = parseIntOrDefault(2, moduleData.registrationData.savedResponse.text)
                                                // otpModeForRegistration is matched without regard
                                                // to case. "both" shows the two check rows and the
                                                // send-code description. "email" or "mobile" shows
                                                // one row, hides the other and shows that channel's
                                                // single-channel description. Any other value resets
                                                // the mode to 0 and hides both rows and the
                                                // description. Example: "Mobile" shows one row and
                                                // the phone description, and the mode keeps the
                                                // value parsed from the saved response.
                                                val channel = moduleData.otpModeForRegistration
                                                if (channel.equals("both", true)) {
                                                    show(binding.i as RelativeLayout)
                                                    show(binding.j as RelativeLayout)
                                                    (binding.c as SCMTextView).text = LabelHelper.getResourceLabel(R.string.ML_Send_Verification_Code)
                                                } else if (channel.equals("email", true)) {
                                                    show(binding.i as RelativeLayout)
                                                    hide(binding.j as RelativeLayout)
                                                    (binding.c as SCMTextView).text = LabelHelper.getResourceLabel(R.string.ML_SingleAuth_Email)
                                                } else if (channel.equals("mobile", true)) {
                                                    show(binding.j as RelativeLayout)
                                                    hide(binding.i as RelativeLayout)
                                                    (binding.c as SCMTextView).text = LabelHelper.getResourceLabel(R.string.ML_SingleAuth_Phone)
                                                } else {
                                                    selectedMode.element = 0
                                                    hide(binding.i as RelativeLayout)
                                                    hide(binding.j as RelativeLayout)
                                                    hide(binding.c as SCMTextView)
                                                }
                                                // Selection follows the mode: 2 selects one row and
                                                // checks its radio button, 1 does the same for the
                                                // other row, and 0 selects neither. Mode 2 also
                                                // unchecks the checkbox.
                                                binding.i.isSelected = selectedMode.element == 2
                                                (binding.h as AppCompatRadioButton).isChecked = selectedMode.element == 2
                                                binding.j.isSelected = selectedMode.element == 1
                                                (binding.b as AppCompatRadioButton).isChecked = selectedMode.element == 1
                                                binding.h.setTextColor(-1)
                                                if (binding.i.isSelected) {
                                                    hide(binding.k as RelativeLayout)
                                                } else {
                                                    hide(binding.k as RelativeLayout)
                                                }
                                                if (selectedMode.element == 2) {
                                                    (binding.f as SCMCheckBox).isChecked = false
                                                }
                                                // The two row toggles, the checkbox listener and the
                                                // span listener all hold the same IntRef, so they
                                                // share one mutable mode value. The toggles take
                                                // indexes 0 and 1 to tell the rows apart.
                                                binding.i.setOnClickListener(ModeToggleClickListener(selectedMode, binding, listener, otpData, 0))
                                                binding.j.setOnClickListener(ModeToggleClickListener(selectedMode, binding, listener, otpData, 1))
                                                (binding.f as SCMCheckBox).setOnCheckedChangeListener(CheckedChangeListener(listener, otpData, selectedMode, 1))
                                                val termsText = binding.g as SCMTextView
                                                // The terms sentence gets a clickable span built
                                                // from the agree label and the terms label. Taps go
                                                // to SpanClickListener with the same shared mode and
                                                // binding.
                                                AppUtils.setClickableSpan(
                                                    termsText,
                                                    LabelHelper.getResourceLabel(R.string.ML_Agree_Terms_Cond),
                                                    LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_Terms),
                                                    SpanClickListener(listener, otpData, selectedMode, binding)
                                                )
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds the second MFA step: pass code entry and resend link.
     */
    private fun bindMfaStep2(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as TermsModuleViewHolder
        items[position] as PassCodeModuleData
        val listener = this.callback as NavigationCallback
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.passCodeView
        val passCodeView = ViewBindings.findChildViewById<PassCodeView>(itemView, R.id.passCodeView)
        if (passCodeView != null) {
            missingId = R.id.tvEnterCode
            val tvEnterCode = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvEnterCode)
            if (tvEnterCode != null) {
                missingId = R.id.tvHeader
                val tvHeader = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvHeader)
                if (tvHeader != null) {
                    missingId = R.id.tvResendAuthCode
                    val tvResendAuthCode = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvResendAuthCode)
                    if (tvResendAuthCode != null) {
                        missingId = R.id.tvtimer
                        val tvtimer = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvtimer)
                        if (tvtimer != null) {
                            // The binding is kept on module.binding. RowBinding slots count from
                            // passCodeView as first, so fourth is the resend text.
                            module.binding = RowBinding(itemView as LinearLayout, passCodeView, tvEnterCode, tvHeader, tvResendAuthCode, tvtimer, 12)
                            // clearText runs on every bind, before the runnable below is posted.
                            passCodeView.clearText()
                            // SwitchRunnable is posted to the pass code view, so it runs later
                            // from that view's message queue, after this bind has returned.
                            val binding = module.binding
                            (binding.first as PassCodeView).post(SwitchRunnable(20, binding, listener))
                            val resendBinding = module.binding
                            (resendBinding.fourth as SCMTextView).text =
                                formatNameCase(LabelHelper.getResourceLabel(R.string.ML_Resend_Auth_Code))
                            // binding and resendBinding are the same module.binding reference. The
                            // underline and the click listener therefore apply to the resend text
                            // that was just set.
                            AppUtils.setUnderline(binding.fourth as SCMTextView)
                            // The resend click passes the module itself to the NavigationCallback.
                            binding.fourth.setOnClickListener(app.ui.listeners.ClickDispatcher(24, listener, module))
                            // callback must also be an IndexedValueAction. Index 0 only checks
                            // that the owner is a ForgotUsernameFragment2. Any other index casts
                            // the owner to RegistrationFragment and stores module.secondHandler as
                            // its pageAdapter. An owner of another type throws ClassCastException.
                            val action = listener as IndexedValueAction
                            val timerCallback = module.secondHandler
                            when (action.index) {
                                0 -> {
                                    action.owner as ForgotUsernameFragment2
                                }
                                else -> (action.owner as RegistrationFragment).pageAdapter = timerCallback
                            }
                            // startTimer runs last, after the owner has received the handler.
                            module.startTimer()
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds a service topic row with its type icon.
     */
    private fun bindServiceTopic(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as app.module.ModuleViewHolder
        val moduleData = items[position] as ServiceModuleData
        val listener = this.callback as PresenterHolder
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.icon
        val icon = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.icon)
        if (icon != null) {
            val lblTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.lblTitle)
            if (lblTitle != null) {
                missingId = R.id.tvSubTitle
                val tvSubTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvSubTitle)
                if (tvSubTitle != null) {
                    // The binding is kept on module.binding, with iconView, titleView and
                    // subtitleView taken from icon, lblTitle and tvSubTitle.
                    module.binding = TopicBinding(itemView as CardView, icon, lblTitle, tvSubTitle, 23)
                    itemView.setForegroundHighlight()
                    val binding = module.binding
                    val topic = moduleData.topic
                    // typeLabels is looked up by topic id, and a missing id yields null, which
                    // falls back to scm_service_other. A stored value that is not an Int makes the
                    // as Int? cast throw ClassCastException.
                    val iconRes = ServiceTypes.typeLabels[topic.id] as Int?
                    (binding.iconView as IconTextView).setText(iconRes ?: R.string.scm_service_other)
                    binding.iconView.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
                    (binding.titleView as SCMTextView).text = topic.name
                    (binding.subtitleView as SCMTextView).text = topic.summary
                    // The subtitle text is always set, but it is shown only when the summary
                    // passes isValidText.
                    if (isValidText(topic.summary)) {
                        show(binding.subtitleView)
                    } else {
                        hide(binding.subtitleView)
                    }
                    // The click passes the topic to the PresenterHolder, and the icon's content
                    // description is set to the More Options label.
                    itemView.setOnClickListener(ClickHandler(2, listener, topic))
                    binding.iconView.contentDescription = LabelHelper.getResourceLabel(R.string.ML_More_Options)
                    return
                }
            } else {
                // Reached only when icon was found but lblTitle was not, so the message names
                // lblTitle.
                missingId = R.id.lblTitle
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds the compare card and builds its sample weather list.
     */
    private fun bindCompare(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as app.garvavio.module.ModuleViewHolder
        val moduleData = items[position] as app.garvavio.module.ModuleData
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        // iconUrls is read before module.bindView(itemView) is called, and module.binding is read
        // only after bindView.
        val iconUrls = module.iconUrls
        module.bindView(itemView)
        val binding = module.binding
        (binding.sixth as SCMTextView).text = moduleData.data
        // Builds up to 21 sample weather entries, one per loop index from 0 to 20. Each entry has
        // an icon URL picked at random from iconUrls and a random high from 0 to 29. Each entry is
        // produced by GasAndWeatherMapper.fromJson.
        val weatherList = ArrayList<Any>()
        for (day in 0 until 21) {
            try {
                val json = JSONObject()
                json.put("Weatherdate", "04/" + day + "/2020")
                // The index is drawn from 0 to size - 1, so any URL can be chosen. With no URLs,
                // nextInt gets a bound of 0 and throws, and the catch drops that day from the
                // list.
                json.put("Icon_url", iconUrls[SecureRandom().nextInt(iconUrls.size)])
                json.put("High_fahrenheit", SecureRandom().nextInt(30))
                weatherList.add(GasAndWeatherMapper.fromJson(json))
            } catch (e: Exception) {
            }
        }
        (binding.fifth as SCMProgressBar).visibility = View.VISIBLE
        // The progress bar is made visible before the list is handed to AppUtils.processListAsync
        // with a ChartBinder built with 0. bindUsageHistory makes the same call with 1.
        AppUtils.processListAsync(weatherList, ChartBinder(module, itemView, 0))
    }

    /**
     * Binds the projected usage card.
     */
    private fun bindProjectedUsage(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as FirstModuleHolder
        // The item is cast only as a type check, and no item data is shown.
        items[position] as ModuleDataOne
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.layProgress
        val layProgressView = ViewBindings.findChildViewById<View>(itemView, R.id.layProgress)
        if (layProgressView != null) {
            val layProgress = ProgressLayoutBinding.bind(layProgressView)
            missingId = R.id.llCancelLayout
            val llCancelLayout = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llCancelLayout)
            if (llCancelLayout != null) {
                missingId = R.id.llInfoWindow
                val llInfoWindow = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llInfoWindow)
                if (llInfoWindow != null) {
                    missingId = R.id.llPagerWindow
                    val llPagerWindow = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llPagerWindow)
                    if (llPagerWindow != null) {
                        missingId = R.id.rlTopContentLayout
                        val rlTopContentLayout = ViewBindings.findChildViewById<RelativeLayout>(itemView, R.id.rlTopContentLayout)
                        if (rlTopContentLayout != null) {
                            missingId = R.id.tvCrossIcon
                            val tvCrossIcon = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.tvCrossIcon)
                            if (tvCrossIcon != null) {
                                missingId = R.id.tvHeaderRightIcon
                                val tvHeaderRightIcon = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.tvHeaderRightIcon)
                                if (tvHeaderRightIcon != null) {
                                    missingId = R.id.txtClose
                                    val txtClose = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtClose)
                                    if (txtClose != null) {
                                        missingId = R.id.txtCompareToLastMonth
                                        val txtCompareToLastMonth = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtCompareToLastMonth)
                                        if (txtCompareToLastMonth != null) {
                                            missingId = R.id.txtDaysLeft
                                            val txtDaysLeft = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtDaysLeft)
                                            if (txtDaysLeft != null) {
                                                missingId = R.id.txtElectricUsageUp
                                                val txtElectricUsageUp = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtElectricUsageUp)
                                                if (txtElectricUsageUp != null) {
                                                    missingId = R.id.txtLearnMore
                                                    val txtLearnMore = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtLearnMore)
                                                    if (txtLearnMore != null) {
                                                        missingId = R.id.txtPastUsage
                                                        val txtPastUsage = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtPastUsage)
                                                        if (txtPastUsage != null) {
                                                            missingId = R.id.txtPastUsageTitle
                                                            val txtPastUsageTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtPastUsageTitle)
                                                            if (txtPastUsageTitle != null) {
                                                                missingId = R.id.txtProjectedUsage
                                                                val txtProjectedUsage = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtProjectedUsage)
                                                                if (txtProjectedUsage != null) {
                                                                    missingId = R.id.txtProjectedUsageTitle
                                                                    val txtProjectedUsageTitle = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtProjectedUsageTitle)
                                                                    if (txtProjectedUsageTitle != null) {
                                                                        missingId = R.id.txtWhatDoesThisMean
                                                                        val txtWhatDoesThisMean = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtWhatDoesThisMean)
                                                                        if (txtWhatDoesThisMean != null) {
                                                                            // ChartBinding stores every view found above on
                                                                            // module.binding, with the root cast to CardView.
                                                                            module.binding = ChartBinding(
                                                                                itemView as CardView, layProgress, llCancelLayout,
                                                                                llInfoWindow, llPagerWindow, rlTopContentLayout,
                                                                                tvCrossIcon, tvHeaderRightIcon, txtClose,
                                                                                txtCompareToLastMonth, txtDaysLeft, txtElectricUsageUp,
                                                                                txtLearnMore, txtPastUsage, txtPastUsageTitle,
                                                                                txtProjectedUsage, txtProjectedUsageTitle, txtWhatDoesThisMean
                                                                            )
                                                                            val color = AppUtils2.getColor(R.color.projected_usage)
                                                                            val binding = module.binding
                                                                            // Only the progress bar is set here, with the
                                                                            // projected_usage color and a fixed value of 10. The
                                                                            // text views are stored but not filled by this
                                                                            // method.
                                                                            UiHelper.updateProgressBar((binding.progressLayout as ProgressLayoutBinding).progressView(), color, 10)
                                                                            return
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds the time of use card with its three peak progress bars.
     */
    private fun bindTimeOfUse(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as SecondModuleHolder
        items[position] as ModuleDataTwo
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        // Unlike the other bind methods, missingId is assigned in the else branch of each failed
        // check. Only the three progress includes end up in the binding, and the other lookups
        // only confirm that their views exist.
        val onPeak1View = ViewBindings.findChildViewById<View>(itemView, R.id.layProgressOnPeak1)
        var missingId: Int
        if (onPeak1View != null) {
            val onPeak1 = ProgressLayoutBinding.bind(onPeak1View)
            val onPeak2View = ViewBindings.findChildViewById<View>(itemView, R.id.layProgressOnPeak2)
            if (onPeak2View != null) {
                val onPeak2 = ProgressLayoutBinding.bind(onPeak2View)
                val onPeak3View = ViewBindings.findChildViewById<View>(itemView, R.id.layProgressOnPeak3)
                if (onPeak3View != null) {
                    val onPeak3 = ProgressLayoutBinding.bind(onPeak3View)
                    if (ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llCancelLayout) != null) {
                        if (ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llInfoWindow) != null) {
                            if (ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llPagerWindow) != null) {
                                if (ViewBindings.findChildViewById<RelativeLayout>(itemView, R.id.rlTopContentLayout) != null) {
                                    if (ViewBindings.findChildViewById<IconTextView>(itemView, R.id.tvCrossIcon) != null) {
                                        if (ViewBindings.findChildViewById<IconTextView>(itemView, R.id.tvHeaderRightIcon) != null) {
                                            if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtClose) != null) {
                                                if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtCompareToLastMonth) != null) {
                                                    if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtLearnMore) != null) {
                                                        missingId = R.id.txtOnPeak1Title
                                                        if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtOnPeak1Title) != null) {
                                                            missingId = R.id.txtOnPeak2Title
                                                            if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtOnPeak2Title) != null) {
                                                                missingId = R.id.txtOnPeak3Title
                                                                if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtOnPeak3Title) != null) {
                                                                    missingId = R.id.txtTimeOfUsageTitle
                                                                    if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtTimeOfUsageTitle) != null) {
                                                                        missingId = R.id.txtTimeOfUseSubtitle
                                                                        if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtTimeOfUseSubtitle) != null) {
                                                                            if (ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtWhatDoesThisMean) != null) {
                                                                                itemView as CardView
                                                                                // ThreeItemBinding holds the three progress layouts,
                                                                                // and the CardView cast just above is only a type
                                                                                // check.
                                                                                module.binding = ThreeItemBinding(onPeak1, onPeak2, onPeak3)
                                                                                val onPeakColor = AppUtils2.getColor(R.color.on_peak)
                                                                                val binding = module.binding
                                                                                // Fixed values fill the three bars: 60 with the
                                                                                // on_peak color, 30 with off_peak and 10 with
                                                                                // super_off_peak.
                                                                                UiHelper.updateProgressBar((binding.firstProgress as ProgressLayoutBinding).progressView(), onPeakColor, 60)
                                                                                val offPeakColor = AppUtils2.getColor(R.color.off_peak)
                                                                                val offPeakBinding = module.binding
                                                                                UiHelper.updateProgressBar((offPeakBinding.secondProgress as ProgressLayoutBinding).progressView(), offPeakColor, 30)
                                                                                val superOffPeakColor = AppUtils2.getColor(R.color.super_off_peak)
                                                                                val superOffPeakBinding = module.binding
                                                                                UiHelper.updateProgressBar((superOffPeakBinding.thirdProgress as ProgressLayoutBinding).progressView(), superOffPeakColor, 10)
                                                                                return
                                                                            }
                                                                            missingId = R.id.txtWhatDoesThisMean
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        missingId = R.id.txtLearnMore
                                                    }
                                                } else {
                                                    missingId = R.id.txtCompareToLastMonth
                                                }
                                            } else {
                                                missingId = R.id.txtClose
                                            }
                                        } else {
                                            missingId = R.id.tvHeaderRightIcon
                                        }
                                    } else {
                                        missingId = R.id.tvCrossIcon
                                    }
                                } else {
                                    missingId = R.id.rlTopContentLayout
                                }
                            } else {
                                missingId = R.id.llPagerWindow
                            }
                        } else {
                            missingId = R.id.llInfoWindow
                        }
                    } else {
                        missingId = R.id.llCancelLayout
                    }
                } else {
                    missingId = R.id.layProgressOnPeak3
                }
            } else {
                missingId = R.id.layProgressOnPeak2
            }
        } else {
            missingId = R.id.layProgressOnPeak1
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds the net usage chart card with generated and consumed sample values and its legend.
     */
    private fun bindNetUsage(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as ThirdModuleHolder
        items[position] as ModuleDataThree
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        var missingId = R.id.btnControls
        val btnControls = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.btnControls)
        if (btnControls != null) {
            missingId = R.id.btnYearLeft
            val btnYearLeft = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.btnYearLeft)
            if (btnYearLeft != null) {
                missingId = R.id.btnYearRight
                val btnYearRight = ViewBindings.findChildViewById<IconTextView>(itemView, R.id.btnYearRight)
                if (btnYearRight != null) {
                    missingId = R.id.chartCompare
                    val chartCompare = ViewBindings.findChildViewById<CombinedChart>(itemView, R.id.chartCompare)
                    if (chartCompare != null) {
                        missingId = R.id.layLegends
                        val layLegends = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.layLegends)
                        if (layLegends != null) {
                            missingId = R.id.layYearView
                            val layYearView = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.layYearView)
                            if (layYearView != null) {
                                val llPagerWindow = ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.llPagerWindow)
                                if (llPagerWindow != null) {
                                    missingId = R.id.tvSelectedYear
                                    val tvSelectedYear = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.tvSelectedYear)
                                    if (tvSelectedYear != null) {
                                        missingId = R.id.txtNetUsage
                                        val txtNetUsage = ViewBindings.findChildViewById<SCMTextView>(itemView, R.id.txtNetUsage)
                                        if (txtNetUsage != null) {
                                            // DatePickerBinding stores the views on
                                            // module.binding, and legendsLayout and chartCompare
                                            // are read back from it below.
                                            module.binding = DatePickerBinding(
                                                itemView as CardView, btnControls, btnYearLeft, btnYearRight, chartCompare,
                                                layLegends, layYearView, llPagerWindow, tvSelectedYear, txtNetUsage, 13
                                            )
                                            // The controls button gets a listener built from a
                                            // constant alone, so it receives no row data.
                                            btnControls.setOnClickListener(ActionClickListener(9))
                                            val binding = module.binding
                                            val legends = binding.legendsLayout as LinearLayout
                                            // Existing legend views are removed first, so a row
                                            // bound again does not pile up legends from earlier
                                            // binds.
                                            legends.removeAllViews()
                                            // Creates 24 sample entries with values of
                                            // Math.random() * 80, which lie in [0, 80). Indexes 0
                                            // to 11 go to the Generated group and 12 to 23 to the
                                            // Consumed group. index % 12 picks a short month name,
                                            // so each month appears once per group. Example: index
                                            // 14 gives month index 2, the Consumed group and
                                            // huc_color. The capacity of 36 only presizes the
                                            // list.
                                            val entries = ArrayList<ValueEntry>(36)
                                            for (index in 0 until 24) {
                                                val value = Math.random() * 80
                                                val monthIndex = index % 12
                                                // Month names come from a new DateFormatSymbols for
                                                // the default locale, created on every iteration.
                                                val entry = ValueEntry(value, "", DateFormatSymbols().shortMonths[monthIndex])
                                                entries.add(entry)
                                                if (index < 12) {
                                                    entry.group = "Generated"
                                                    entry.color = AppUtils2.getColor(R.color.tier_3_color)
                                                } else {
                                                    entry.group = "Consumed"
                                                    entry.color = AppUtils2.getColor(R.color.huc_color)
                                                }
                                            }
                                            // Entries are grouped by the label that
                                            // module.seriesResolver returns. labels records each
                                            // label once, in first-seen order, and that order
                                            // decides the order of the bar sets. A group is
                                            // created on its label's first entry and stored back
                                            // after every add.
                                            val groups = HashMap<String, ChartBarCollection>(entries.size)
                                            val labels = ArrayList<String>(entries.size)
                                            val sets = ArrayList<Any>(entries.size)
                                            val entryList = EntryList(sets)
                                            for (entry in entries) {
                                                val label = module.seriesResolver.resolveLabel(entry as Scorable)
                                                var group = groups[label]
                                                if (group == null) {
                                                    group = ChartBarCollection(ArrayList<Scorable>())
                                                }
                                                if (!labels.contains(label)) {
                                                    labels.add(label)
                                                }
                                                group.add(entry)
                                                group.setLabelFormat(label)
                                                groups[label] = group
                                            }
                                            val seriesResolver = module.seriesResolver
                                            // groups[label]!! cannot fail here, because every
                                            // label in labels was stored in groups by the loop
                                            // above.
                                            for (label in labels) {
                                                val group = groups[label]!!
                                                entryList.sets.add(group)
                                            }
                                            val barData = BarData()
                                            // The builder takes the ordered sets and the resolver,
                                            // gets grouping with a group size of 2, and is
                                            // prepared before it fills barData.
                                            val builder = GroupedBarDataBuilder(entryList, seriesResolver)
                                            builder.valueFormatter = ChartValueFormatter()
                                            builder.isGrouped = true
                                            builder.groupSize = 2
                                            builder.prepare()
                                            builder.fill(barData)
                                            val combinedData = CombinedData()
                                            combinedData.setData(barData)
                                            val chart = binding.chartCompare as CombinedChart
                                            // All chart settings are assigned on the
                                            // ChartConfigurator before build() is called last. The
                                            // marker view uses layout_markerview and
                                            // module.markerConfig.
                                            val configurator = ChartConfigurator(chart)
                                            configurator.enableInteractions(false, true)
                                            configurator.showAxes(true, false, true)
                                            configurator.chartData = combinedData
                                            configurator.axisTextColor = AppUtils2.getColor(R.color.md_grey_500)
                                            ChartConfigurator.setXValueFormatter(configurator, ChartValueFormatter())
                                            configurator.valueFormatter = ChartValueFormatter()
                                            configurator.barSpacing = 1.2f
                                            configurator.extraLeftOffset = 6.0f
                                            configurator.extraRightOffset = 6.0f
                                            configurator.marker = EfficiencyMarkerView(itemView.context, R.layout.layout_markerview, chart, module.markerConfig)
                                            configurator.visibleLabelCount = 4
                                            configurator.animationDuration = 1500
                                            configurator.easing = ChartAnimations.defaultEasing
                                            configurator.build()
                                            // The legend arrays pair by slot: slot 0 is Consumed
                                            // with huc_color and slot 1 is Generated with
                                            // tier_3_color, the same colors used for the bars.
                                            // index % 2 equals index for 0 and 1.
                                            val legendLabels = arrayOf("Consumed", "Generated")
                                            val legendColors = arrayOf(R.color.huc_color, R.color.tier_3_color)
                                            for (index in 0 until 2) {
                                                val slot = index % 2
                                                val colorRes = legendColors[slot]
                                                val label = legendLabels[slot]
                                                val context = itemView.context
                                                // The row's context is cast to Activity to reach its
                                                // layoutInflater, so the bind throws
                                                // ClassCastException if that context is not an
                                                // Activity. Inflating with a null parent means the
                                                // legend root's layout attributes are not applied.
                                                val legendView = (context as Activity).layoutInflater
                                                    .inflate(R.layout.cell_item_usage_history_legend, null)
                                                legendView.findViewById<TextView>(R.id.tvLegendText).text = label
                                                val colorView = legendView.findViewById<View>(R.id.tvLegendColor)
                                                val color = AppUtils2.getColor(colorRes)
                                                val drawableBuilder = DrawableBuilder()
                                                val params = drawableBuilder.properties
                                                params.solidColor = color
                                                params.shape = 1
                                                // The legend swatch gets a background from
                                                // DrawableBuilder filled with the slot's color.
                                                colorView.background = drawableBuilder.build()
                                                legends.addView(legendView)
                                            }
                                            return
                                        }
                                    }
                                } else {
                                    missingId = R.id.llPagerWindow
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    /**
     * Binds the usage history card and builds its sample weather list.
     */
    private fun bindUsageHistory(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as FourthModuleHolder
        items[position] as ModuleDataFour
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        // As in bindCompare, iconUrls is read before bindView. An empty iconUrls makes nextInt
        // throw on every pass, and the catch then leaves the weather list empty.
        val iconUrls = module.iconUrls
        module.bindView(itemView)
        val weatherList = ArrayList<Any>()
        for (day in 0 until 21) {
            try {
                val json = JSONObject()
                json.put("Weatherdate", "04/" + day + "/2020")
                json.put("Icon_url", iconUrls[SecureRandom().nextInt(iconUrls.size)])
                json.put("High_fahrenheit", SecureRandom().nextInt(30))
                weatherList.add(GasAndWeatherMapper.fromJson(json))
            } catch (e: Exception) {
            }
        }
        // module.binding is read after the list is built. Its progress bar is made visible before
        // the ChartBinder is created with 1.
        val binding = module.binding
        (binding.progressBar as SCMProgressBar).visibility = View.VISIBLE
        AppUtils.processListAsync(weatherList, ChartBinder(module, itemView, 1))
    }

    /**
     * Binds the up/down usage chart with two sample bars.
     */
    private fun bindUpDownUsage(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as FifthModuleHolder
        items[position] as ModuleDataFive
        val itemView = viewHolder.itemView
        val module = viewHolder.module
        // CompareUsageBinding.bind replaces module.binding on every bind.
        module.binding = CompareUsageBinding.bind(itemView)
        // Two fixed values, 10.0 and 13.0, form one collection. The builder draws it with bar
        // width 1.0, no value labels and no highlight.
        val values = ArrayList<Scorable>(2)
        val collection = ChartBarCollection(values)
        collection.add(ValueEntry(10.0, "", ""))
        collection.add(ValueEntry(13.0, "", ""))
        val barData = BarData()
        val builder = BarDataBuilder(collection, module.seriesResolver)
        builder.barWidth = 1.0f
        builder.drawValues = false
        // The two parsed colors are copied in order into colorList, which becomes the builder's
        // colors.
        val colors = intArrayOf(Color.parseColor("#66CC66"), Color.parseColor("#A1E6A1"))
        val colorList = ArrayList<Int>()
        for (index in 0 until 2) {
            colorList.add(colors[index])
        }
        builder.colors = colorList
        builder.highlightEnabled = false
        builder.fill(barData)
        val combinedData = CombinedData()
        combinedData.setData(barData)
        val binding = module.binding
        binding.chartCompare.q(0.0f, 0.0f, 0.0f)
        val chartBinding = module.binding
        val chart = chartBinding.chartCompare
        val configurator = ChartConfigurator(chart)
        // Both enableInteractions flags and all three showAxes flags are false here, while
        // bindNetUsage passes some as true. build() runs after every setting has been assigned.
        configurator.enableInteractions(false, false)
        configurator.showAxes(false, false, false)
        configurator.chartData = combinedData
        configurator.barSpacing = 1.0f
        configurator.extraLeftOffset = 2.0f
        configurator.extraRightOffset = 2.0f
        configurator.animationDuration = 1500
        configurator.easing = ChartAnimations.defaultEasing
        configurator.build()
    }
}
