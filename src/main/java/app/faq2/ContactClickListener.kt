/*
 * Handles taps on the contact-and-support screen's phone and email entries, picking the action by
 * the index given at construction. Indices 0 and 1 open the dialer with the customer service or
 * billing number read from the binding's text views. Index 2 and any other value report the click
 * and then open an email composer addressed to the customer service or billing address. Email taps
 * record a different event name and code depending on whether SessionManager reports a valid
 * session.
 */
package app.faq2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.pelnelio.intellismart.mgvcl.databinding.ContactAndSupportFragmentBinding
import app.ui.util.SessionManager

/**
 * index selects the action; any value outside 0..2, including a negative one, falls to the billing
 * email branch.
 */
class ContactClickListener(
    val fragment: ContactSupportFragment,
    val binding: ContactAndSupportFragmentBinding, val index: Int
) : View.OnClickListener {

    /**
     * Takes the binding first and forwards to the primary constructor, so either argument order
     * builds the same listener.
     */
    constructor(binding: ContactAndSupportFragmentBinding, fragment: ContactSupportFragment, index: Int) :
        this(fragment, binding, index)

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val intent = Intent(Intent.ACTION_DIAL)
                // The number is read from the view's text when tapped, so the dialer gets whatever
                // is displayed; for example, text 12345 gives the URI tel:12345. ACTION_DIAL
                // prefills the dialer and does not place the call.
                intent.data =
                    Uri.parse("tel:" + binding.customerServiceNumber.text)
                // Does nothing if no app handles the intent.
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
            1 -> {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data =
                    Uri.parse("tel:" + binding.billingEnquiriesNumber.text)
                try {
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
            2 -> {
                if (SessionManager.isSessionValid()) {
                    // Logged-in taps and guest taps are reported under different event names and
                    // codes, and the guest name ends in _Pre.
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "ContactUs_Customer Service Email",
                        "Click_{email}_OpenCustomerServiceEmail",
                        "CON_01_01_12"
                    )
                } else {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "ContactUs_Customer Service Email",
                        "Click_{email}_OpenCustomerServiceEmail_Pre",
                       "CON_00_01_14"
                    )
                }
                // ACTION_SENDTO with a mailto: URI asks for an email app; the address is read from
                // the displayed text at tap time.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data =
                    Uri.parse("mailto:" + (binding.customerServiceEmail.text))
                fragment.startActivity(intent)
            }
            else -> {
                // Fallback for every index other than 0, 1 and 2, and it uses the same logged-in
                // and guest split as index 2.
                if (SessionManager.isSessionValid()) {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "ContactUs_Billing Enquiries Email",
                        "Click_{email}_OpenBillingEnquiriesEmail",
                        "CON_01_01_13"
                    )
                } else {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "ContactUs_Billing Enquiries Email",
                        "Click_{email}_OpenBillingEnquiriesEmail_Pre",
                        "CON_00_01_15"
                    )
                }
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data =
                    Uri.parse("mailto:" + (binding.billingEnquiriesEmail.text))
                fragment.startActivity(intent)
            }
        }
    }

}
