/*
 * Dispatches clicks on the app settings screen by action code. Codes 0 and 1 open an
 * ItemSelectionBuilder sheet for paperless billing or payment options, code 2 opens a language
 * chooser, and any other code refetches account settings. Each sheet takes its options, selection
 * handler and current choice from the fragment. It is shown on the activity's
 * supportFragmentManager, and requireActivity throws if the fragment is not attached.
 */
package app.settings

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.billing2.OptionDialogLauncher
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder
import app.chooser.OptionItem2
import app.ui.util.AppUtils2
import app.ui.util.hideKeyboard
import app.util.StringUtils
import com.pelnelio.intellismart.mgvcl.R
import java.util.Locale

class SettingsClickListener(
    val fragment: AppSettingsFragment,
    val action: Int
)
    : View.OnClickListener {

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                // binding is forced non-null, so a click after the view is gone throws. The
                // keyboard is hidden before the sheet is built.
                var viewPager = fragment.binding!!.container as CoordinatorLayout
                hideKeyboard(viewPager, fragment.context)

                val builder = ItemSelectionBuilder()
                builder.pageTitle = fragment.getLocalizedString(R.string.ML_SETTING_Lbl_Paperless_Bill)
                builder.configure(fragment.paperlessOptions, fragment.paperlessSelectionHandler, fragment.selectedPaperlessOption)
                // The paperless sheet hides the terms and shows the paperless billing section, and
                // action 1 sets the opposite flags.
                builder.showTerms = false
                builder.showPaperlessBilling = true
                builder.show(fragment.requireActivity().supportFragmentManager)
            }
            1 -> {
                var viewPager = fragment.binding!!.container as CoordinatorLayout
                hideKeyboard(viewPager, fragment.context)

                val builder = ItemSelectionBuilder()
                // The title is uppercased with the device's default locale.
                builder.pageTitle = fragment.getLocalizedString(R.string.ML_CONFIGURE_PAYMENT).uppercase(
                    Locale.getDefault())
                builder.configure(fragment.paymentOptions, fragment.paymentSelectionHandler, fragment.selectedPaymentOption)
                builder.showTerms = true
                builder.showPaperlessBilling = false
                builder.buttonTitle = fragment.getLocalizedString(R.string.ML_MYACCOUNT_Button_SaveAll)
                builder.show(fragment.requireActivity().supportFragmentManager)
            }
            2 -> {
                // languages is forced non-null below, so a missing paperlessConfig throws before
                // any sheet opens.
                var languages = fragment.paperlessConfig?.entries
                var currentId = AppUtils2.getLanguageCode()

                var names = arrayOfNulls<String>(languages!!.size)
                var selectedOption: OptionItem2? = null

                val items = ArrayList<OptionItem2>()

                for(i in languages.indices) {
                    names[i] = languages[i].toString()
                    val option = OptionItem2(languages[i].languageCode,
                        languages[i].languageDescription)
                    items.add(option)

                    // The option whose code StringUtils.matches the current language code is
                    // preselected. A later match replaces an earlier one, and no match leaves
                    // selectedOption null.
                    if(StringUtils.matches(currentId, languages[i].languageCode, true)) {
                        selectedOption = option
                    }
                }

                var listener = CheckedListener(fragment, 2)
                var builder = ItemSelectionBuilder()
                with(builder) {
                    pageTitle = LabelHelper.getResourceLabel(R.string.ML_Setting_Lbl_Lang)
                    buttonTitle = fragment.getLocalizedString(R.string.ML_ACCOUNT_Button_Update)
                    configure(items, listener, selectedOption)
                    show(fragment.requireActivity().supportFragmentManager)
                }

                // The view-languages event is tracked only after the sheet has been shown.
                fragment.trackUserBehaviour(
                    "Header", "Header",
                    "Click_LanguageDropdown_ViewLanguages", "HEA_01_01_03"
                )
            }
            else -> {
                // Every action other than 0, 1 or 2 lands here, including negative values.
                fragment.fetchAccountSettings()
            }
        }
    }
}
