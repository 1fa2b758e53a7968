package app.payment2

import android.view.View

/**
 * Confirmation buttons of the card form. Kind 9 is the positive button of the delete dialog: the
 * saved card is removed.
 */
class AccountInfoListener(private val fragment: CardDetailFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            9 -> fragment.deleteCard(null)
        }
    }
}
