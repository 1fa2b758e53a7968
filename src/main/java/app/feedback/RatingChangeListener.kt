/*
 * Copies user-made rating bar changes into the fragment's rating, truncating fractional stars
 * toward zero.
 */
package app.feedback

import android.widget.RatingBar

class RatingChangeListener(private val feedbackFragment: FeedbackFragment) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        if (fromUser)
            feedbackFragment.rating = rating.toInt()
    }
}
