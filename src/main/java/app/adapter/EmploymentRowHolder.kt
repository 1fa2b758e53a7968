/*
 * Holds the views of one employment row, with each input wrapped in its own InputFieldController.
 * Every lookup and controller is made once in the constructor, so binding code reuses them on each
 * rebind instead of searching the layout again.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.input.InputFieldController
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView

class EmploymentRowHolder(view: View):RecyclerView.ViewHolder(view){
    val nameOfPersonField =
        InputFieldController(itemView.context,itemView.findViewById<ExSCMEditText>(R.id.edtNameOfPersonWorking))
    /**
     * Exposed to Java callers as a plain field with no getter; unlike the other fields, it wraps
     * an ExSCMTextView rather than an ExSCMEditText.
     */
    @JvmField
    val howOftenPaidField =
        InputFieldController(itemView.context,itemView.findViewById<ExSCMTextView>(R.id.edtHowOftenPaid))
    val employerField =
        InputFieldController(itemView.context,itemView.findViewById<ExSCMEditText>(R.id.edtEmployer))
    val dateOfHireField =
        InputFieldController(itemView.context,itemView.findViewById<ExSCMEditText>(R.id.edtDateOfHire))
    val typeOfWorkField =
        InputFieldController(itemView.context,itemView.findViewById<ExSCMEditText>(R.id.edtTypeOfWork))
    val grossPayField =
        InputFieldController(itemView.context,itemView.findViewById<ExSCMEditText>(R.id.edtGrossPay))
    val deleteButton: SCMTextView = itemView.findViewById(R.id.btnDelete)
}
