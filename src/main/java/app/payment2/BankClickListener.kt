/*
 * Handles the clicks of a bank-details screen, with one class serving several buttons and the
 * `action` code passed at construction choosing the branch. The branches run inside
 * `fragment.apply`, so unqualified names such as `binding`, `items`, `primaryListener`,
 * `targetFragment` and `dataListener` resolve to `BankDetailFragment` members. Action 1 opens an
 * account-type picker, action 2 cancels the screen, and any other code shows a bundled
 * routing-number image.
 */
package app.payment2

import android.net.Uri
import android.view.View
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem
import app.model3.Attachment
import app.ui.BaseFragment
import app.ui.util.AppUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.common.view.AttachmentViewerActivity

class BankClickListener(private val fragment: BankDetailFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.apply {
            when (action) {
                1 -> {
                    // Hiding the keyboard first keeps it from covering the picker, and `binding!!`
                    // throws if the fragment's view binding is null when the click arrives.
                    AppUtils.hideKeyboard(binding!!.bankScrollContainer)
                    val bindingTypeDialog = ItemSelectionBuilder2()
                    bindingTypeDialog.pageTitle = LabelHelper.getResourceLabel(R.string.ml_dynamicform_dynamickey_154)
                    // The picker receives a fresh list built from `items`, the listener that takes
                    // the choice, and `selectedAccountType` as the current selection.
                    bindingTypeDialog.configure(
                        ArrayList<OptionItem>(items),
                        primaryListener,
                        selectedAccountType
                    )
                    bindingTypeDialog.show(fragment.childFragmentManager)
                }
                2 -> {
                    // Result code 0 is the value of Activity.RESULT_CANCELED, and no data intent
                    // is sent, so the target fragment sees a plain cancellation.
                    targetFragment?.onActivityResult(targetRequestCode, 0, null)
                    // The data listener is notified after the target fragment; either call is
                    // skipped when its receiver is null.
                    dataListener?.onComplete()
                    BaseFragment.trackUserBehaviour(
                    this,
                    "Account",
                    "Payment Information",
                    "Click_CancelButton_OpenPaymentInformationPage_BankAccount",
                    "ACC_01_04_51"
                )
                }
                else -> {
                    // Shows the bundled routing number image
                    val attachment = Attachment()
                    attachment.mediaType = 1
                    attachment.uri = Uri.parse("file:///android_asset/routing.png")
                    attachment.url = getLocalizedString(R.string.ML_Route_No)
                    app.billing5.AppUtils.openAttachmentViewer(
                        v.context,
                        attachment,
                        false
                    )
                }
            }
        }
    }
}
