package account.paperless

import android.view.View

/**
 * Kind 5: the mailing address was saved and its confirmation closed, so the screen is left.
 */
internal class ButtonClickListener(private val owner: MailingAddressFragment, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            5 -> owner.goBack()
        }
    }
}
