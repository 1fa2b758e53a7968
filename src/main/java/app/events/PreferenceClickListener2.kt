/*
 * Handles taps on a preference row's add/remove icon by changing the matching list on
 * NotificationPreferenceFragment and then refreshing that list's adapter. The flags and item come
 * from bind time. A new email entry is prefilled with the login email, and a new phone entry with
 * the login mobile number when the account type allows it. A null form does nothing, while a form
 * of any other class makes the cast throw.
 */
package app.events

import android.view.View
import app.ui.util.SessionManager
import com.pelnelio.intellismart.mgvcl.R
import notificationprefs.PhoneValidationField

class PreferenceClickListener2(
    private val isAdd: Boolean,
    private val fragment: FormState?,
    private val itemType: Int,
    private val canRemove: Boolean,
    private val preferenceItem: PhoneValidationField
) : View.OnClickListener
{

    override fun onClick(view: View)
    {
        // Add wins over remove; a row with neither flag set does nothing when tapped.
        if (isAdd)
        {
            (fragment as NotificationPreferenceFragment?)?.let {
                // itemType 1 is email, 2 text, 3 IVR and 4 WhatsApp; any other value adds nothing.
                when (itemType)
                {
                    1 -> {
                        val emailItems = it.emailItems
                        // The new email entry takes the logged-in email, or an empty string when
                        // there is no login data.
                        emailItems.add(
                            PhoneValidationField(
                                itemType,
                                it.getLocalizedString(R.string.ML_MYACCOUNT_Txt_EmailId),
                                SessionManager.getLoginData()?.emailId ?: ""
                            )
                        )
                        // notifyDataSetChanged rebinds every row, so each row's add/remove flags
                        // are worked out again for the new list size.
                        it.emailPreferenceAdapter.notifyDataSetChanged()
                    }
                    2 -> {
                        val textItems = it.textItems
                        // The phone value is prefilled only when the account type equals "Mobile"
                        // ignoring case (for example "MOBILE"); otherwise the new entry starts
                        // empty.
                        textItems.add(
                            PhoneValidationField(
                                itemType,
                                it.getLocalizedString(R.string.ML_MobileNumber),
                                if (SessionManager.getLoginData()?.accountType.equals("Mobile", true))
                                    SessionManager.getLoginData()?.mobileNumber ?: "" else ""
                            )
                        )
                        it.textPreferenceAdapter.notifyDataSetChanged()
                    }

                    3 -> {
                        val ivrItems = it.ivrItems
                        ivrItems.add(
                            PhoneValidationField(
                                itemType,
                                it.getLocalizedString(R.string.ML_OTP_txt_PhoneNo),
                                if (SessionManager.getLoginData()?.accountType.equals("Mobile", true))
                                    SessionManager.getLoginData()?.mobileNumber ?: "" else ""
                            )
                        )
                        it.ivrPreferenceAdapter.notifyDataSetChanged()
                    }

                    4 -> {
                        val whatsAppItems = it.whatsAppItems
                        whatsAppItems.add(
                            PhoneValidationField(
                                itemType,
                                it.getLocalizedString(R.string.ML_MobileNumber),
                                if (SessionManager.getLoginData()?.accountType.equals("Mobile", true))
                                    SessionManager.getLoginData()?.mobileNumber ?: "" else ""
                            )
                        )
                        it.whatsAppPreferenceAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        else
        {
            // Removal needs canRemove, which the adapter grants to every row except the first.
            if (canRemove)
            {
                (fragment as NotificationPreferenceFragment?)?.let {
                    when (itemType)
                    {
                        1 -> {
                            // ArrayList.remove drops the first element equal to the captured item;
                            // if the list no longer holds it, nothing is removed but the adapter
                            // still refreshes.
                            it.emailItems.remove(preferenceItem)
                            it.emailPreferenceAdapter.notifyDataSetChanged()
                        }
                        2 -> {
                            it.textItems.remove(preferenceItem)
                            it.textPreferenceAdapter.notifyDataSetChanged()
                        }
                        3 -> {
                            it.ivrItems.remove(preferenceItem)
                            it.ivrPreferenceAdapter.notifyDataSetChanged()
                        }
                        4 -> {
                            it.whatsAppItems.remove(preferenceItem)
                            it.whatsAppPreferenceAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
