/*
 * Handles clicks for many screens through one listener, with the integer action picking the branch
 * in onClick. Most branches read their data from the clicked view: its tag holds a
 * RegistrationField, GarvaVioField or FragmentModuleData2, and a second tag under
 * tag_item_content_view holds the InputFieldController that receives a chooser result. A branch
 * either shows a popup or alert dialog built from that data, builds a single-choice list and hands
 * it to ItemSelectionBuilder2 with a SelectionResultListener, or writes a preference or opens a
 * module. The photo-row state set by the secondary constructor is checked before the action
 * switch.
 */
package app.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import app.billing2.PaymentPlanFragment
import app.billing2.ScheduledPaymentsFragment
import app.billing.textpay.TextToPayFragment
import app.billing.textpay.EnrollTextToPayStepOneFragment
import app.billing.textpay.TextToPayFragment2
import app.demandresponse.DrEventListFragment
import app.demandresponse.EfficiencyRankFragment
import app.demandresponse.EnergyAssistanceFragment
import electricvehicle.ChargingStationMapFragment
import app.greenbutton.GreenButtonDownloadFragment
import app.dashboard.DashboardFragment
import app.clicks.TrackRequestFragment
import app.lannetra.ui.MyProfileFragment
import app.message.NotificationInboxFragment
import app.payment2.PaymentMethodFragment
import app.payment2.OtherPaymentMethodDetailFragment
import app.config3.PreferenceHelper
import app.registration3.RegistrationFragment
import app.registration.RegistrationField
import app.registration.SelectableItem
import app.registration.Country
import app.chooser.ItemSelectionBuilder2
import app.cache.sync.LabelHelper
import app.db.dao.DatePickerBinding
import app.form.GarvaVioField
import app.input.InputFieldController
import app.ui.util.AppUtils
import app.ui.util.AlertDialogViews
import app.ui.util.PopupHolder
import app.ui.util.UiHelper
import app.ui.util.trimOrEmpty
import app.ui.util.hideKeyboard
import registration.SelectionResultListener
import login.help.ForgotUsernameFragment
import login.help.ForgotUsernameFragment2
import registration.FragmentModuleData2

import com.pelnelio.intellismart.mgvcl.R

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Click handler that dispatches on [action]. Several actions only read a static
 * field of the owning screen, which just makes sure that class is loaded.
 */
class ViewClickListener(val action: Int) : View.OnClickListener {
    /** Action 6 of a single photo row: the row's views (kind 10) and its field. */
    private var rowBinding: DatePickerBinding? = null
    private var rowField: GarvaVioField? = null

    /**
     * Only this constructor fills the row fields; the primary one leaves them null, so those
     * listeners never take the photo-row path.
     */
    constructor(action: Int, binding: DatePickerBinding, field: GarvaVioField) : this(action) {
        rowBinding = binding
        rowField = field
    }

    override fun onClick(v: View) {
        // The photo row's delete button drops the picked file and hides its name.
        val photoField = rowField
        val photoRow = rowBinding
        // All three conditions must hold: an action-6 listener built with the primary constructor
        // skips this block and reaches the action-6 branch below instead, and the return keeps
        // that branch from also running.
        if (action == 6 && photoField != null && photoRow != null) {
            photoField.attachment.filePath = ""
            (photoRow.fifth as View).visibility = View.GONE
            (photoRow.ninth as View).visibility = View.GONE
            return
        }
        when (action) {
            1 -> { MyProfileFragment.DEFAULT_POSITION }
            2 -> { PaymentPlanFragment.DEFAULT_FLAG }
            3 -> { ScheduledPaymentsFragment.DEFAULT_PARAMS }
            4 -> { TextToPayFragment.DEFAULT_STEP }
            5 -> { EnrollTextToPayStepOneFragment.DEFAULT_STATE }
            6 -> { TextToPayFragment2.Companion }
            7 -> {
                // Inflating with a null root and no attach leaves the popup view on its own, so it
                // can be measured before any window exists.
                val inflater = LayoutInflater.from(v.context)
                val popUp = inflater.inflate(R.layout.popup_text_view, null, false)
                val popupHolder = PopupHolder()
                // Both specs are UNSPECIFIED, so measuredWidth is the content's natural width,
                // which the offset below needs before the window is shown.
                popUp.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                val width = popUp.measuredWidth
                val mView = UiHelper.getViewBounds(v)
                // Right-aligns the popup with the clicked view's bounds and places it just below
                // them: with bounds right 900 and bottom 400 and a measured width of 300, it is
                // shown at x 600, y 400.
                val offsetX = mView.right - width
                val offsetY = mView.bottom
                // With Gravity.NO_GRAVITY the offsets alone set the position; the parent only
                // supplies the window to show in.
                val anchor = v.parent as View
                popupHolder.popup = PopupWindow(
                    popUp,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A background together with outside-touchable and focusable lets a tap outside or
                // the back key close the popup; the transparent drawable keeps that background
                // invisible.
                popupHolder.popup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupHolder.popup!!.isOutsideTouchable = true
                popupHolder.popup!!.isFocusable = true
                popupHolder.popup?.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY)
            }
            8 -> {
                // NOOP
            }
            9 -> { DrEventListFragment.DEFAULT_FLAG }
            10 -> { EfficiencyRankFragment.ZERO }
            11 -> { EnergyAssistanceFragment.defaultIndex }
            12 -> { ChargingStationMapFragment.INITIAL_STATE }
            13 -> { GreenButtonDownloadFragment.NO_REQUEST_CODE }
            14 -> {
                DashboardFragment.showBiometricPrompt
                // Stores false under the key TOUCHENABBLED on every click, whatever the previous
                // value.
                PreferenceHelper.setPreference("TOUCHENABBLED", false)
            }
            15 -> { ForgotUsernameFragment.DEFAULT_MODE }
            16 -> { ForgotUsernameFragment2.initialValue }
            17 -> {
                NotificationInboxFragment.notificationTypeParam
                // Passes the click's context to UiHelper.openModule with the key MESSAGE_NEW and a
                // null third argument.
                UiHelper.openModule(v.context, "MESSAGE_NEW", null)
            }
            18 -> { PaymentMethodFragment.DEFAULT_INDEX }
            19 -> { OtherPaymentMethodDetailFragment.ZERO }
            20 -> {
                // The tag must be a RegistrationField or the cast throws; its prefix goes first
                // and its value, HTML-stripped through Html.fromHtml(...).toString(), goes last.
                val registrationField = v.tag as RegistrationField
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                    registrationField.prefix,
                    v.context as Activity,
                    Html.fromHtml(registrationField.value, Html.FROM_HTML_MODE_LEGACY).toString()
                )
            }
            21 -> {
                // Same dialog call as action 20, but the HTML-stripped defaultValue goes first and
                // the shared Common_Message label goes last; the click context must be an
                // Activity.
                val registrationField = v.tag as RegistrationField
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                    Html.fromHtml(registrationField.defaultValue, Html.FROM_HTML_MODE_LEGACY).toString(),
                    v.context as Activity,
                    LabelHelper.getResourceLabel(
                        R.string.Common_Message
                    )
                )
            }
            22 -> {
                // Both tags are checked before casting, so a view missing either one makes the
                // click do nothing instead of throwing.
                if (v.getTag() is FragmentModuleData2 && v.getTag(R.id.tag_item_content_view) is InputFieldController) {
                    val fragmentModuleData = v.getTag() as FragmentModuleData2
                    val inputFieldController =
                        v.getTag(R.id.tag_item_content_view) as InputFieldController
                    val context = v.getContext()
                    v.hideKeyboard()
                    val contactTypes = arrayOf("Mobile", "Landline")
                    val contactTypeList = ArrayList<SelectableItem>()
                    // Builds exactly two items: i 0 gives key "0" and label Mobile, i 1 gives key
                    // "1" and label Landline.
                    for (i in 0..1) {
                        val key = i.toString() + ""
                        val valu = contactTypes[i % contactTypes.size]
                        val selectableItem = SelectableItem()
                        // The safe calls allow the item's starting extras to be null; writes made
                        // here are superseded when extras is replaced further down.
                        var `object` = selectableItem.extras
                        try {
                            `object`?.put("key", key)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        selectableItem.value = key
                        `object` = selectableItem.extras
                        try {
                            `object`?.put("value", valu)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        selectableItem.label = valu
                        val obj = JSONObject()
                        // After this swap the item's extras end up as a new object holding key
                        // from value and value from label, e.g. {"key":"0","value":"Mobile"} for
                        // the first item.
                        selectableItem.extras = obj
                        val valueLocal: String = selectableItem.value
                        try {
                            obj.put("key", valueLocal)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        `object` = selectableItem.extras
                        val sModelName: String = selectableItem.label
                        try {
                            `object`?.put("value", sModelName)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        contactTypeList.add(selectableItem)
                    }

                    val itemSelectionBuilder2 = ItemSelectionBuilder2()
                    itemSelectionBuilder2.pageTitle = "Contact Type"
                    // The trailing 0 here, and 1 in the country branch, goes to
                    // SelectionResultListener along with the module data and the controller that
                    // receives the pick.
                    itemSelectionBuilder2.setSingleChoiceItem(
                        contactTypeList,
                        SelectionResultListener(fragmentModuleData, inputFieldController, 0)
                    )
                    // The chooser opens through the fragment manager carried by the view's
                    // FragmentModuleData2.
                    itemSelectionBuilder2.show(fragmentModuleData.fragmentManager)
                }
            }
            23 -> {
                if (v.getTag() is FragmentModuleData2 && v.getTag(R.id.tag_item_content_view) is InputFieldController) {
                    val fragmentModuleData = v.getTag() as FragmentModuleData2
                    val inputFieldController =
                        v.getTag(R.id.tag_item_content_view) as InputFieldController
                    val context = v.getContext()
                    v.hideKeyboard()
                    var jsonobject: JSONArray

                    // If country_code fails to parse, an empty array is used, so the chooser still
                    // opens but has no entries.
                    try {
                        jsonobject =
                            JSONArray(AppUtils.readRawResourceAsString(R.raw.country_code))
                    } catch (e: JSONException) {
                        jsonobject = JSONArray()
                    }

                    val countryArrayList =
                        java.util.ArrayList<Country>(jsonobject.length())
                    val count = jsonobject.length()

                    // Entries are converted by Country.CREATOR.fromJson in file order;
                    // optJSONObject yields null for an entry that is not an object, and that null
                    // is passed on as is.
                    for (i in 0 until count) {
                        countryArrayList.add(
                            Country.CREATOR.fromJson(
                                jsonobject.optJSONObject(
                                    i
                                )
                            )
                        )
                    }

                    val itemSelectionBuilder2 = ItemSelectionBuilder2()
                    itemSelectionBuilder2.pageTitle = "Country"
                    itemSelectionBuilder2.setSingleChoiceItem(
                        countryArrayList,
                        SelectionResultListener(fragmentModuleData, inputFieldController, 1)
                    )
                    itemSelectionBuilder2.show(fragmentModuleData.fragmentManager)
                }
            }
            24 -> { RegistrationFragment.lastSelectedIndex }
            25 -> { TrackRequestFragment.DEFAULT_FLAG }
            26 -> {
                // The cast still runs, so a tag that is not a GarvaVioField throws even though
                // nothing else happens.
                val garvaVioField = v.tag as GarvaVioField
                // no-op
            }
            27 -> {
                // Requires a GarvaVioField tag; a missing fieldSpec passes null into trimOrEmpty,
                // and its result keys the message lookup shown with the Common_Message label.
                val garvaVioField = v.tag as GarvaVioField
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                    AppUtils.getMessageByControlId(garvaVioField.fieldSpec?.controlId.trimOrEmpty()),
                    v.context as Activity,
                    LabelHelper.getResourceLabel(
                        R.string.Common_Message
                    )
                )
            }
            28 -> {
                // Identical to action 27, except the looked-up message is run through
                // Html.fromHtml and reduced to plain text first.
                val garvaVioField = v.tag as GarvaVioField
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                    Html.fromHtml(
                        AppUtils.getMessageByControlId(
                            garvaVioField.fieldSpec?.controlId.trimOrEmpty()
                        ),
                        Html.FROM_HTML_MODE_LEGACY
                    ).toString(),
                    v.context as Activity,
                    LabelHelper.getResourceLabel(
                        R.string.Common_Message
                    )
                )
            }
            else -> {
                // Any unlisted action still requires a GarvaVioField tag, or the cast throws.
                val garvaVioField = v.tag as GarvaVioField
            }
        }

    }
}
