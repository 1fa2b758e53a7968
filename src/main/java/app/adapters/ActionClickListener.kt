/*
 * Handles a click according to the action id fixed at construction. Ids 0 and 3 look up the help
 * message named by the tagged field's spec and show it in an alert, and id 3 converts HTML to
 * plain text first. Id 7 shows the view's String tag. Ids 8 to 11 build popup menus anchored to
 * the clicked view and pass the picked item to a MenuItemClickListener tagged 0 to 3. Id 12 opens
 * a meter picker for the open usage filter sheet, and every other id does nothing.
 */
package app.adapters

import android.app.Activity
import android.text.Html
import android.view.Gravity
import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import app.form.GarvaVioField
import app.billing.textpay.ViewModelObserver
import app.calendar.UsageFilterBottomSheet
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem2
import app.cache.sync.LabelHelper
import app.menu.ScmMenuItem
import app.garvavio.module.MenuItemClickListener
import app.popup.PdfActionHelper
import app.ui.util.AppUtils
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty

/**
 * One instance serves one kind of action; the clicked view supplies the context, the tag data and
 * the menu anchor.
 */
class ActionClickListener(@JvmField val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(actionId){
             0->{
                 // The view's tag must be a GarvaVioField and its context an Activity. Otherwise
                 // the cast throws.
                 val data= v.tag  as GarvaVioField
                 // A null messageId becomes an empty string before the lookup; the dialog title is
                 // the shared Common_Message label.
                 AppUtils.showAlertDialog(AppUtils.getMessageByControlId(data.fieldSpec?.messageId.trimOrEmpty()), v.context as Activity, LabelHelper.getResourceLabel(R.string.Common_Message))

             }
             // Ids 1, 2, 4, 5 and 6 end without acting, the same as an unknown id.
             1->{
            }
             2->{
                 return
             }
             3->{
                 val data= v.tag  as GarvaVioField
                 // FROM_HTML_MODE_LEGACY needs API 24 or later; the markup is dropped so tags
                 // don't appear as literal text in the dialog.
                 val msg = Html.fromHtml(AppUtils.getMessageByControlId(data.fieldSpec?.messageId.trimOrEmpty()), Html.FROM_HTML_MODE_LEGACY).toString()
                 AppUtils.showAlertDialog(msg, v.context as Activity, LabelHelper.getResourceLabel(R.string.Common_Message))

             }
             4->{
                 return
            }
             5->{
                 return
            }
            6-> {
            }
            7 -> {
                // A safe cast, so a missing or non-String tag gives null instead of throwing; the
                // dialog opens only when isValidText accepts the value.
                val resText = v.tag as? String
                if (resText.isValidText()) {
                    AppUtils.showAlertDialog(
                        resText!!,
                        v.context as Activity
                    )
                }
            }
            8 -> {
                val strings = arrayOf(
                    "Units in kW", "Units in Dollar"
                )
                // Each item's id is its index as text, "0" and "1"; because the loop stops at the
                // array size, i % strings.size is just i.
                val menuItems = ArrayList<ScmMenuItem>()
                var i = 0
                while (i < 2) {
                    menuItems.add(ScmMenuItem(i.toString(), strings[i % strings.size]))
                    i++
                }
                val actionHelper = PdfActionHelper(v.context, v)
                actionHelper.setMenuItems(menuItems)
                // The second argument tells the shared MenuItemClickListener which menu fired: 0
                // here, and 1, 2 and 3 for ids 9, 10 and 11.
                actionHelper.listener = MenuItemClickListener(v, 0)
                actionHelper.showMenu(Gravity.END)
            }

            9 -> {
                val strings = arrayOf(
                    "Units in kW", "Units in Dollar", "View Demand Line", "Show Weather Data"
                )
                val menuItems = ArrayList<ScmMenuItem>()
                var i = 0
                while (i < 4) {
                    menuItems.add(ScmMenuItem(i.toString(), strings[i % strings.size]))
                    i++
                }
                val actionHelper = PdfActionHelper(v.context, v)
                actionHelper.setMenuItems(menuItems)
                actionHelper.listener = MenuItemClickListener(v, 1)
                actionHelper.showMenu(Gravity.END)
            }

            10 -> {
                val strings = arrayOf(
                    "Monthly", "Daily", "Hourly", "Seasonal"
                )
                val menuItems = ArrayList<ScmMenuItem>()
                var i = 0
                while (i < 4) {
                    menuItems.add(ScmMenuItem(i.toString(), strings[i % strings.size]))
                    i++
                }
                val actionHelper = PdfActionHelper(v.context, v)
                actionHelper.setMenuItems(menuItems)
                actionHelper.listener = MenuItemClickListener(v, 2)
                // This menu is shown with Gravity.CENTER, where the other menus use Gravity.END.
                actionHelper.showMenu(Gravity.CENTER)
            }

            // Same four items as id 9; only the listener index, 3, differs.
            11 -> {
                val strings = arrayOf(
                    "Units in kW", "Units in Dollar", "View Demand Line", "Show Weather Data"
                )
                val menuItems = ArrayList<ScmMenuItem>()
                var i = 0
                while (i < 4) {
                    menuItems.add(ScmMenuItem(i.toString(), strings[i % strings.size]))
                    i++
                }
                val actionHelper = PdfActionHelper(v.context, v)
                actionHelper.setMenuItems(menuItems)
                actionHelper.listener = MenuItemClickListener(v, 3)
                actionHelper.showMenu(Gravity.END)
            }
            12 -> {
                // The usage filter's meter row: its meters to choose from, the one chosen shown in
                // the row until the filter is applied.
                val sheet = UsageFilterBottomSheet.instance ?: return
                // No open sheet, no filter or no meter list ends the click quietly; each option
                // uses the meter number as both code and title, with the address as its third
                // value.
                val options = sheet.usageFilter?.meters?.map { OptionItem2(it.meterNumber, it.meterNumber, it.address) } ?: return
                val builder = ItemSelectionBuilder2()
                builder.pageTitle = LabelHelper.getLabel(R.string.ML_Common_SelectMeter)
                builder.buttonTitle = LabelHelper.getLabel(R.string.ML_Common_Done)
                // The current meter is preselected by matching its number against the option
                // codes, or nothing if none matches; the choice is reported through
                // ViewModelObserver with code 10.
                builder.configure(ArrayList(options), ViewModelObserver(sheet, 10), options.find { it.code == sheet.selectedMeter?.meterNumber })
                // Shown through the sheet's child fragment manager, so the picker is tied to the
                // sheet.
                builder.show(sheet.childFragmentManager)
            }
            else->{
            }

        }
    }
}
