/*
 * Switches DeliveryMethodDialog between e-billing and paper modes when one of its radio buttons is
 * tapped. The mode is fixed by which constructor built the listener. radioButton is the opposite
 * option, which is unchecked on click, and textView is the address line. Both modes read
 * fragment.binding with !!, so they rely on the dialog's view still existing.
 */
package app.lannetra.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.cache.sync.LabelHelper
import text.TextViewUtils
import app.ui.util.AppUtils
import app.ui.util.hide
import app.ui.util.show

class RadioClickListener: View.OnClickListener {
    val radioButton:RadioButton
    val textView:TextView
    val fragment: DeliveryMethodDialog
    // 0: e-billing chosen, 1: paper chosen
    val mode: Int
    /**
     * This overload takes the text view second and gives paper mode; the other overload takes the
     * fragment second and gives e-billing mode.
     */
    constructor(
        radioButton: RadioButton,
        textView: TextView,
        fragment: DeliveryMethodDialog
    ){
        this.radioButton=radioButton
        this.textView = textView
        this.fragment=fragment
        this.mode=1
    }
    constructor(
        radioButton: RadioButton,
        fragment: DeliveryMethodDialog
        ,textView: TextView
    ) {
        this.radioButton=radioButton
        this.textView = textView
        this.fragment=fragment
        this.mode=0
    }
    override fun onClick(view: View) {
        when(mode){
            0->{
                radioButton.isChecked=false
                // Refills the field from accountData.email each time, which replaces anything
                // typed before the switch. It also reapplies the email validators and input
                // settings.
                fragment.emailField?.setVisibility(View.VISIBLE)
                show(fragment.binding!!.m as SCMTextView)
                fragment. emailField?.applyText(fragment.accountData?.email.toString())
                fragment. emailField?.setValidations(AppUtils.getEmailValidators())
                fragment. emailField?.setInputType(2,1)
                // Allows these punctuation characters in the field.
                fragment. emailField?.setAllowedChars("_@.+-%")
                textView.visibility = View.GONE
            }
            else->{
                radioButton.isChecked=false
                textView.visibility=View.VISIBLE
                // Hides the email field. ButtonClickListener reads the field's layout visibility,
                // so Done will then report paper delivery.
                fragment. emailField?.setVisibility(View.GONE)
                hide(fragment.binding!!.m as SCMTextView)
                val address =
                        LabelHelper.getResourceLabel(R.string.ML_Msg_CurrentAddres)
                TextViewUtils.setJoinedText(
                        address,
                        ": ",
                        fragment.accountData?.address, textView
                )
            }
        }

    }
}
