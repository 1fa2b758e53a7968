/*
 * Handles taps on the contact screen's social links, picking the network by the index given at
 * construction: 0 Facebook, 1 Twitter, 2 Instagram, and any other value YouTube. Each tap reads
 * the matching URL from UtilityDataProvider's data at click time. It then passes that URL, with
 * the fragment's activity, to UiHelper.openUrl. Every branch except index 2 first reports the
 * click, and the event name and code depend on whether SessionManager reports a valid session.
 */
package app.faq2

import android.view.View
import app.cache.sync.UtilityDataProvider
import app.ui.util.SessionManager
import app.ui.util.UiHelper

/**
 * Any index outside 0..2 selects the YouTube branch.
 */
class SocialMediaClickListener(
    val fragment: ContactSupportFragment,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // Stays empty when there is no utility data or its facebook field is null, and
                // that empty string is still passed to openUrl.
                var link = ""
                if (SessionManager.isSessionValid()) {
                    // Tracking runs before the lookup, so the click is recorded even when no link
                    // is found.
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "Facebook",
                        "Click_Facebook_OpenFacebookSection",
                        "CON_01_01_37"
                    )
                } else {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "Facebook",
                        "Click_Facebook_OpenFacebookSection_Pre",
                        "CON_00_01_31"
                    )
                }
                val utilityData = UtilityDataProvider.getUtilityData()
                if (utilityData != null) {
                    link = utilityData.facebook ?: ""
                }
                // activity is null while the fragment is not attached to one, and then nothing is
                // opened.
                fragment.activity?.let {
                    UiHelper.openUrl(
                        it, link
                    )
                }
            }
            1 -> {
                var link = ""
                if (SessionManager.isSessionValid()) {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "Twitter",
                        "Click_Twitter_OpenTwitterSection",
                        "CON_01_01_38"
                    )
                } else {
                    // The guest event name ends in _Pre and uses its own code, the same pattern as
                    // the Facebook branch.
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "Twitter",
                        "Click_Twitter_OpenTwitterSection_Pre",
                        "CON_00_01_32"
                    )
                }
                val utilityData = UtilityDataProvider.getUtilityData()
                if (utilityData != null) {
                    link = utilityData.twitter ?: ""
                }
                fragment.activity?.let {
                    UiHelper.openUrl(
                        it, link
                    )
                }
            }
            // This branch makes no tracking call; it reads instagramURL and opens it.
            2 -> {
                var link = ""
                val utilityData = UtilityDataProvider.getUtilityData()
                if (utilityData != null) {
                    link = utilityData.instagramURL ?: ""
                }
                fragment.activity?.let {
                    UiHelper.openUrl(
                        it, link
                    )
                }
            }
            else -> {
                // Fallback for every index other than 0, 1 and 2.
                var link = ""
                if (SessionManager.isSessionValid()) {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "Youtube",
                        "Click_Youtube_OpenYoutubeSection",
                        "CON_01_01_39"
                    )
                } else {
                    fragment.trackUserBehaviour(
                        "Contact_Us",
                        "Youtube",
                        "Click_Youtube_OpenYoutubeSection_Pre",
                        "CON_00_01_33"
                    )
                }
                val utilityData = UtilityDataProvider.getUtilityData()
                if (utilityData != null) {
                    // A null youtube field leaves link empty, as in the other branches.
                    link = utilityData.youtube ?: ""
                }
                fragment.activity?.let {
                    UiHelper.openUrl(
                        it, link
                    )
                }
            }
        }
    }
}
