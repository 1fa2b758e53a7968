/*
 * Puts three callback interfaces in one object: a corner size of 60 for every kind and rect, a
 * yes/no radio handler, and a task-completion handler that only writes a log line.
 */
package app.callbacks

import android.graphics.RectF
import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup
import radiogroup.CheckedChangeListener
import com.google.android.material.shape.CornerSize
import app.form.GarvaVioField
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Shared callback implementation; [kind] selects what each callback does.
 */
class DispatchAdapter(@JvmField val kind: Int) :
    CornerSize,
    OnCompleteListener<Void>,
    CheckedChangeListener {

    override fun getCornerSize(rect: RectF): Float {
        when (this.kind) {
            9 -> return 60.0f
            10 -> return 60.0f
            12 -> return 60.0f
            else -> return 60.0f
        }
    }

    override fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int) {
        val isYes = checkedId == R.id.rbYes
        // The group's tag must hold a GarvaVioField or the cast throws; the response is keyed by
        // its fieldId and is "1" only for the yes button, "0" for any other id.
        val fieldData = group.tag as GarvaVioField
        fieldData.setResponse(fieldData.fieldId.toString(), if (isYes) "1" else "0")
    }

    override fun onComplete(task: Task<Void>) {
        k_2.i("Utility", "Done the rating pop up")
    }
}
