package app.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.BaseDialogFragment
import com.pelnelio.intellismart.mgvcl.R

class PaymentConfirmationDialog : BaseDialogFragment(){

    companion object {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme)

    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_payment_confirmation, parent, false)
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by the time super.onStart returns. From then on, neither back press
        // nor outside touches dismiss it, and the window fills the screen.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}
