/*
 * Serves as the result callback of the guest user screen, taking one untyped parameter whose
 * expected type follows from the action code: codes 0 and 1 expect a list, and all others expect a
 * string. Code 0 stores customer records, triggers role loading and rebuilds the service account
 * options; code 1 stores roles and rebuilds the role options. Code 2 shows a success screen
 * summarizing the entered fields, and the other codes show an alert whose button leaves the screen
 * through GuestAccountClickListener. Every branch first dismisses the progress indicator.
 */
package app.account.guest

import app.billing.textpay.ActionDispatcher
import app.cache.sync.LabelHelper
import app.chooser.OptionItem2
import app.efficiency.report.CampaignMapper
import app.guestuser.model.CustomerInfo
import app.guestuser.model.UserRole
import app.success.SuccessInfoBuilder
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.success.model.ReviewItem

class GuestAccountLambda(private val owner: GuestUserFragment, private val action: Int) :
    (Any?) -> Unit {
    override fun invoke(params: Any?) {
        when (action) {
            // A null or differently typed parameter makes these casts throw, for example a String
            // passed with code 0.
            0 -> updateList(params as ArrayList<*>)
            1 -> updateList(params as ArrayList<*>)
            2 -> onInput(params as String)
            3 -> onInput(params as String)
            4 -> onInput(params as String)
            else -> {
                onInput(params as String)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateList(list: ArrayList<*>) {
        when (action) {
            0 -> {
                AppUtils2.dismissProgress()
                // selectedItems is replaced by a fresh list on each call, so it holds only this
                // call's records, which GuestAccountCallback later searches by account number.
                owner.selectedItems = ArrayList()
                owner.selectedItems?.clear()
                owner.selectedItems?.addAll(list as ArrayList<CustomerInfo>)
                owner.fetchUserRoles()
                // Options are rebuilt from scratch with one per record, using the account number
                // for both OptionItem2 values; for example, 3 records leave exactly 3 options.
                owner.pendingAccounts.clear()
                for (i in 0 until (owner.selectedItems?.size ?: 0)) {
                    OptionItem2(
                        owner.selectedItems?.get(i)?.utilityAccountNumber.orEmpty(),
                        owner.selectedItems?.get(i)?.utilityAccountNumber.orEmpty()
                    ).also { owner.pendingAccounts.add(it) }
                }
            }
            else -> {
                AppUtils2.dismissProgress()
                // Because generics are erased, this cast does not check the element type; a list
                // of other items fails only later, when an element is read as UserRole.
                owner.userRoles = list as ArrayList<UserRole>
                owner.accountNumbers.clear()
                // Each role becomes an option built from its id as text and its label, so role id
                // 5 contributes "5" alongside its label.
                for (i in 0 until owner.userRoles.size) {
                    owner.accountNumbers.add(
                        OptionItem2(
                            owner.userRoles[i].roleId.toString(),
                            owner.userRoles[i].roleLabel
                        )
                    )
                }
            }
        }
    }

    private fun onInput(input: String) {
        when (action) {
            2 -> {
                AppUtils2.dismissProgress()
                // The summary is built only while the fragment has a context, because it reads
                // localized strings and uses the child fragment manager.
                if (owner.context != null) {
                    val successInfo = SuccessInfoBuilder().apply {
                        // The invitee, contact number and role rows are always added, with empty
                        // text when a field is missing; the email and access period rows are added
                        // only when their text passes isValidText.
                        items = ArrayList<ReviewItem>().apply {
                            add(
                                ReviewItem(
                                    "",
                                    owner.getLocalizedString(R.string.ML_MYACCOUNT_InviteGuestUser),
                                    owner.accountField?.editText?.text?.toString() ?: ""
                                )
                            )
                            add(
                                ReviewItem(
                                    "",
                                    LabelHelper.getResourceLabel(
                                        R.string.ML_SrvcRqust_txtbx_Contact
                                    ),
                                    owner.mobileField?.editText?.text?.toString() ?: ""
                                )
                            )
                            if (owner.emailField?.editText?.text?.toString()
                                    .isValidText()
                            ) {
                                add(
                                    ReviewItem(
                                        "",
                                        LabelHelper.getResourceLabel(R.string.ML_MYACCOUNT_Txt_EmailId),
                                        owner.emailField?.editText?.text?.toString() ?: ""
                                    )
                                )
                            }
                            add(
                                ReviewItem(
                                    "",
                                    LabelHelper.getResourceLabel(R.string.ML_Role),
                                    owner.roleField?.editText?.text?.toString() ?: ""
                                )
                            )
                            if (owner.accessPeriodField?.editText?.text?.toString()
                                    .isValidText()
                            ) {
                                add(
                                    ReviewItem(
                                        "",
                                        LabelHelper.getResourceLabel(R.string.ML_Access_Period),
                                        owner.accessPeriodField?.editText?.text?.toString() ?: ""
                                    )
                                )
                            }
                        }
                        transactionStatusLabel = owner.getLocalizedString(R.string.ML_SUCCESS)
                        transactionMessage =
                            owner.getLocalizedString(R.string.ML_LINK_INSTRUCTION)
                    }.toBundle()
                    // The follow-up action of the success screen is routed to an ActionDispatcher
                    // with code 2.
                    CampaignMapper.showSuccessScreen(
                        owner.childFragmentManager,
                        successInfo,
                        ActionDispatcher(owner, 2)
                    )
                }
            }
            3 -> {
                AppUtils2.dismissProgress()
                // Code 3 ignores its input and shows a fixed localized update message; its button
                // leads to GuestAccountClickListener code 9, which leaves the screen.
                AlertDialogViews.showAlertDialog(
                    owner.getLocalizedString(R.string.ML_DETAIL_UPDATE),
                    owner.requireActivity(),
                    onPositiveClick = GuestAccountClickListener(owner, 9)
                )
            }
            4 -> {
                AppUtils2.dismissProgress()
                // Code 4 and any higher code show the received string itself and differ only in
                // the listener code, 10 or 11, both of which leave the screen.
                AlertDialogViews.showAlertDialog(
                    input, owner.requireActivity(),
                    onPositiveClick = GuestAccountClickListener(owner, 10)
                )
            }
            else -> {
                AppUtils2.dismissProgress()
                AlertDialogViews.showAlertDialog(
                    input, owner.requireActivity(),
                    onPositiveClick = GuestAccountClickListener(owner, 11)
                )
            }
        }
    }
}
