/*
 * onClick casts target and payload to the types its kind expects and forwards the click. A kind
 * with no branch does nothing, and a mismatched type throws ClassCastException. Kinds 4, 9, 10, 13
 * and 14 pass the error's title to the handler of the screen in target.
 */
package app.clicks

import account.edit.ExtendedInputType
import account.edit.SingleTextFieldBuilder
import app.billing2.OptionDialogLauncher
import app.chooser.OptionItem
import account.paperless.ComponentHolder
import app.cache.sync.LabelHelper
import com.pelnelio.intellismart.mgvcl.R
import accountdetail.DetailRow
import profile.FieldDialogCallback
import app.calendar.UsageFilterBottomSheet
import app.calendar.UsageCompareBottomSheet
import app.layout.UsageCompareSheetBinding
import account.paperless.ServiceAccountDetailFragment
import android.net.Uri
import android.view.View
import api.base.ErrorDetails
import app.actions.MediaItem
import app.adapters.AttachmentHolder
import app.adapters.AttachmentListAdapter
import app.altaza.CompareFragment
import app.dynamicform.FormDialogHelper
import app.dynamicform.GarvaVioFragment
import app.model3.Attachment
import app.smarthome.DeviceSelectionFragment
import app.smarthome.SmartHomeFragment
import android.os.Bundle
import org.json.JSONObject
import app.data.models.RecordData
import com.pelnelio.scm.module.splash.view.SplashActivity
import java.io.File

/**
 * One click listener for rows and snackbar actions. kind fixes the types of target and payload;
 * the retry kinds repeat the request named by the error's title on the screen that sent it.
 */
class ClickHandler(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?
) : View.OnClickListener {

    /**
     * Fixes kind 13, so target is the tracking screen and payload the error.
     */
    constructor(fragment: TrackRequestFragment, error: ErrorDetails) : this(13, fragment, error)

    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                // Kind 2: the topic record in payload opens through the holder's presenter.
                val holder = target as PresenterHolder
                holder.presenter.openTopic(payload as RecordData)
            }
            4 -> {
                val form = target as GarvaVioFragment
                form.onApiResponse((payload as ErrorDetails).title)
            }
            5 -> {
                val holder = target as AttachmentHolder
                val adapter = payload as AttachmentListAdapter
                // The position is checked against the list, so nothing is removed when the row is
                // no longer bound (position -1) or the list is null.
                val position = holder.bindingAdapterPosition
                val items = adapter.items
                if (items != null && position in items.indices) {
                    items.removeAt(position)
                    // Only the removed row is signalled, so the rows after it shift without a full
                    // rebind.
                    adapter.notifyItemRemoved(position)
                }
            }
            7 -> {
                val helper = target as FormDialogHelper
                val mediaItems = payload as ArrayList<MediaItem>
                // Only the first picked item is used; an empty list throws
                // IndexOutOfBoundsException.
                val item = mediaItems[0]
                val attachment = Attachment()
                attachment.url = item.url
                attachment.fileName = item.fileName
                // The attachment type comes from the file path, and the URI is a file URI built
                // from that same path.
                attachment.mediaType = AttachmentListAdapter.getAttachmentType(item.path)
                attachment.uri = Uri.fromFile(File(item.path))
                helper.showFailure(attachment)
            }
            8 -> {
                // The device picker's Next: the chosen thermostat's connection steps.
                val picker = payload as DeviceSelectionFragment
                // When nothing is selected or there is no device list, this returns with the
                // picker still open.
                val device = picker.deviceTypeList?.firstOrNull { it.isSelected } ?: return
                picker.dismiss()
                // The bundle carries the device name as a JSON string, e.g. {"deviceName":"X"}; a
                // missing listener chain skips the call after the dismiss.
                picker.deviceSelectionListener?.fragment?.fragmentCommListener?.showModule(Bundle().apply {
                    putString("SELECTED_THERMOSTATE_KEY", JSONObject().put("deviceName", device.name).toString())
                }, "SELECT_THERMOSTAT")
            }
            9 -> {
                val fragment = target as SmartHomeFragment
                fragment.handleRequest((payload as ErrorDetails).title)
            }
            10 -> {
                val activity = target as SplashActivity
                // The title is asserted non-null here, so a null title throws
                // NullPointerException.
                activity.dispatchRequestFallback((payload as ErrorDetails).title!!)
            }
            11 -> {
                // An editable row of an account's detail (its nickname): the text dialog that FieldDialogCallback answers.
                val fragment = (target as ComponentHolder).source
                val row = payload as DetailRow
                // The row type is stored on the fragment before either dialog opens.
                fragment.selectedIndex = row.type
                // The bill type row (17): the bill deliveries to choose from, the choice going to resultCallback.
                if (row.type == 17) OptionDialogLauncher(3).apply { pageTitle = row.title }.also {
                    // The preselected option is the one whose optionId matches the saved paperless
                    // state; with none matching it is null.
                    OptionDialogLauncher.configure(it, ArrayList<OptionItem>(fragment.paperlessOptions), fragment.resultCallback,
                        fragment.paperlessOptions.firstOrNull { o -> o.optionId == fragment.paperlessState?.optionId })
                }.show(fragment.childFragmentManager)
                else SingleTextFieldBuilder(1).setFieldLabel(LabelHelper.getResourceLabel(R.string.ML_Nick_Name))
                    .setFieldValue(fragment.serviceAddress?.nickName.orEmpty()).setFieldType(ExtendedInputType.TEXT)
                    .setInfoButtonText(fragment.getLocalizedString(R.string.ML_MyAccount_btn_Save)).setDismissDialog(false)
                    .setEnableValidation(true).setBlankErrorString(row.hint.orEmpty())
                    .show(fragment.childFragmentManager, FieldDialogCallback(fragment, fragment.serviceAddress!!, 1))
            }
            13 -> {
                val fragment = target as TrackRequestFragment
                fragment.handleRequestTag((payload as ErrorDetails).title)
            }
            14 -> {
                val fragment = target as ServiceAccountDetailFragment
                fragment.handleAction((payload as ErrorDetails).title)
            }
            17 -> {
                // Kind 17 reads its screen from payload, not target.
                val fragment = payload as CompareFragment
                fragment.loadCompareData()
            }
            20 -> {
                // The compare sheet's Apply: its compare type, unit and day go to the compare
                // screen's filter (the sheet holds the same one), which asks again.
                val sheet = payload as UsageCompareBottomSheet
                val binding = target as UsageCompareSheetBinding
                val day = sheet.usageFilter!!.calendarDay
                // The compare type comes from the first checked radio: all gives "1", ZIP "3",
                // utility "4", and none of them "2".
                day.hint = if (binding.rbCompareAll.isChecked) "1" else if (binding.rbCompareZip.isChecked) "3"
                    else if (binding.rbCompareUtility.isChecked) "4" else "2"
                // Unit type 1 gives "D" and type 3 "G"; otherwise selectedIndex picks it, e.g. 2
                // gives "W", 3 "C", any other "K".
                day.text = if (binding.rbUsageUnitType1.isChecked) "D" else if (binding.rbUsageUnitType3.isChecked) "G"
                    else when (sheet.selectedIndex) { 2 -> "W"; 3 -> "C"; else -> "K" }
                day.date = sheet.selectedDate
                // A null presenter or item skips the reload, leaving the filter updated.
                sheet.presenter?.item?.loadCompareData()
            }
            21 -> (payload as UsageFilterBottomSheet).applyFilter()
        }
    }
}
