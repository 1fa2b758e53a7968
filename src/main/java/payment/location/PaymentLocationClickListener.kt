/*
 * Turns a tap into an outside intent for the location held by the owning fragment. Action 0 opens
 * a maps URL with the location's coordinates as the destination, 1 opens the dialer on its contact
 * number, and any other value opens its website. The location is read from
 * fragment.paymentLocation at click time, so the listener sees whatever the fragment has assigned
 * by then.
 */
package payment.location

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

class PaymentLocationClickListener(
    val fragment: PaymentLocationDetailFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Open directions to the location in a maps app
            0 -> {
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + fragment.paymentLocation?.latitude + "," + fragment.paymentLocation?.longitude),
                    )
                // The maps intent is started only when some installed activity can resolve it, so
                // a device with no handler does nothing on tap.
                if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                    fragment.startActivity(intent)
                }
            }

            // Dial the location's contact number
            1 -> {
                // "NA" marks a location without a phone number; then no dial intent is built.
                if (fragment.paymentLocation?.contactNo != "NA") {
                    val uri = Uri.fromParts("tel", fragment.paymentLocation?.contactNo, null)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    try {
                        fragment.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }

            // Open Web Url in browser
            else -> {
                // "NA" or an empty string means no website, so the method returns before any
                // intent is built.
                if (fragment.paymentLocation?.website == "NA" || fragment.paymentLocation?.website == "") {
                    return
                }
                val openWebpageIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://" + fragment.paymentLocation?.website))
                fragment.startActivity(openWebpageIntent)
            }
        }
    }
}
