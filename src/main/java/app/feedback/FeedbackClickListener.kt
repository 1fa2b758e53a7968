/*
 * Routes clicks on the feedback screen using a type code fixed at construction. Codes 0 and any
 * unlisted code submit the star rating. Code 1 saves an empty rating and marks the fragment as
 * submitted. Code 2 opens the app's store page and closes the activity.
 */
package app.feedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.util.AppUtils

class FeedbackClickListener(
    private val feedbackFragment: FeedbackFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> feedbackFragment.submitRating()

            1 -> {
                // Set before saving so that ResultObserver finishes the activity rather than
                // offering the store dialog when this empty rating comes back.
                feedbackFragment.submitted = true
                with(feedbackFragment) {
                    with(FeedbackFragment.appRatingData.get()) {
                        // A missing module id argument becomes -1, and if no module matches that
                        // id, the !! throws.
                        profileViewModel.setAppRating(
                            profileKey,
                            "",
                            "",
                            findModuleById(arguments?.getInt("com.pelnelio.scm.KEY_MODULE_ID", -1) ?: -1)!!.screenName
                        )
                    }
                }
            }

            2 -> {
                val appPackageName: String =
                    feedbackFragment.requireActivity().applicationContext.packageName // getPackageName() from Context or Activity object

                // The market link requires the store app, so the explicit package makes
                // startActivity throw when that app is absent.
                try {
                    feedbackFragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        ).apply {
                            setPackage("com.android.vending")
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                } catch (e: ActivityNotFoundException) {
                    // The fallback opens the web store page for the same package.
                    feedbackFragment.requireContext().apply {
                        AppUtils.openIntentUrl(
                            this,
                            "https://play.google.com/store/apps/details?id=${appPackageName}"
                        )
                    }
                    e.printStackTrace()
                }

                // The activity is finished whether or not either link could be opened.
                feedbackFragment.requireActivity().finish()
            }

            else -> feedbackFragment.submitRating()
        }
    }
}
