/*
 * Handles two results for the mailing address screen, chosen by kind. Kind 0 receives the save
 * confirmation, logs a tracking event carrying the address joined into one string, and shows a
 * success alert whose button is handled by ButtonClickListener kind 5. Any other kind receives the
 * state list, stores it on the fragment, rebuilds the state choices from it and refreshes the
 * address fields.
 */
package account.paperless

import app.chooser.OptionItem2
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import accountinfo.StateInfo
import com.pelnelio.intellismart.mgvcl.R

internal class AccountLambda(private val owner: MailingAddressFragment, private val kind: Int) : Function1<Any, Unit> {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val str = value as String
                AppUtils2.dismissProgress()
                val strMsg = owner.getLocalizedString(R.string.MAILING_ADDRESS_SAVED_SUCCESSFULLY)
                val addr = owner.mailingAddress
                var trackStr = ""
                if (addr != null) {
                    val sb = StringBuilder()
                    // Each present part is followed by a comma and a space, and the zip code is
                    // prefixed with a dash; for example line "A", city "C", state "S" and zip "1"
                    // give "A, C, S, - 1".
                    if (isValidText(addr.communicationAddress1)) sb.append(addr.communicationAddress1+", ")
                    if (isValidText(addr.communicationAddress2)) sb.append(addr.communicationAddress2+", ")
                    if (isValidText(addr.cityName)) sb.append(addr.cityName+", ")
                    if (isValidText(addr.stateName)) sb.append(addr.stateName+", ")
                    if (isValidText(addr.communicationZipCode)) sb.append("- "+addr.communicationZipCode)
                    trackStr = sb.toString()
                }
                owner.trackUserBehaviour("Account", "Account Information", "Click_UpdateButton_UpdateMailingAddress", "ACC_01_03_99", eventNameReplace = trackStr)
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(strMsg, owner.requireActivity(), positiveClickListener = ButtonClickListener(owner, 5))
            }
            else -> {
                val stateInfos = value as ArrayList<StateInfo>
                AppUtils2.dismissProgress()
                owner.stateItems?.clear()
                owner.stateItems = stateInfos
                // The state is matched against the text now in the state field using the list just
                // stored, so this must come after the assignment above.
                owner.selectStateByCode(owner.stateField?.editText?.text.toString())
                owner.stateChoices.clear()
                val count = owner.stateItems?.size ?: 0
                for (index in 0 until count) {
                    val rawId = owner.stateItems?.get(index)?.stateId
                    val name = owner.stateItems?.get(index)?.stateName
                    // Pipes in the id become commas before it is used as an option id; entries
                    // lacking either an id or a name are left out of the choices.
                    val id = if (rawId != null) rawId.replace("|", ",", false) else null
                    if (id != null && name != null) {
                        owner.stateChoices.add(OptionItem2(id, name))
                    }
                }
                MailingAddressFragment.refreshAddressFields(owner)
            }
        }
    }
}
