package app.settings

import app.cache.sync.LanguageChangeListener
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.ui.BaseActivity
import app.ui.util.AppUtils2

/**
 * Receives the option picked in one of the settings pickers, by action: 0 paperless billing,
 * 1 payment configuration (both saved with the address profile), any other the app language.
 */
class CheckedListener(private val fragment: AppSettingsFragment, private val action: Int) : ActionInterface {
    override fun onItemSelected(item: OptionItem) {
        when (action) {
            0 -> {
                fragment.selectedPaperlessOption = item
                fragment.binding?.codeInputPanel?.text = item.title
                fragment.saveAddressProfile(fragment.sharingEnabled)
            }
            1 -> {
                fragment.selectedPaymentOption = item
                fragment.binding?.dateePanel?.text = item.title
                fragment.saveAddressProfile(fragment.sharingEnabled)
            }
            else -> {
                // The labels of the new language are loaded before the screens are redrawn.
                AppUtils2.changeLanguage(item.optionId, object : LanguageChangeListener {
                    override fun onComplete() {
                        (fragment.activity as? BaseActivity)?.refreshLocale()
                    }
                })
            }
        }
    }
}
