/*
 * Handles the three action taps on the footprint detail screen, using the first entry of
 * FootprintDetailFragment's shared footprints list. Index 0 opens that entry's website, index 1
 * dials its phone number, and any other index opens map directions to its coordinates.
 */
package app.footprint

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty

class FootprintClickListener(val fragment: FootprintDetailFragment, val index: Int) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        when (index) {
            0 -> {
                // The website opens only when its text is valid and an installed app can handle
                // the view intent; otherwise the tap does nothing.
                if (FootprintDetailFragment.footprints.firstOrNull()?.webSite.isValidText()) {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(FootprintDetailFragment.footprints[0].webSite))
                    if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                        fragment.startActivity(intent)
                    }
                }
            }
            1 -> {
                if (FootprintDetailFragment.footprints.firstOrNull()?.phoneNo.isValidText()) {
                    val intent =
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + trimOrEmpty(FootprintDetailFragment.footprints[0].phoneNo)))
                    try {
                        fragment.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
            else -> {
                // Requires at least one footprint: footprints[0] throws IndexOutOfBoundsException
                // on an empty list.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=${FootprintDetailFragment.footprints[0].latitude},${FootprintDetailFragment.footprints[0].longitude}")
                )
                if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                    fragment.startActivity(intent)
                }
            }
        }
    }


}
