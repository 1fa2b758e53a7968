/*
 * Holds the views of one family member row: six input fields, a delete button and a
 * SectionViewsBinding over the same row view. The init block looks up each field by id once, when
 * the holder is created, and wraps it in an InputFieldController. Callers then read and fill the
 * row through these controllers rather than through the raw widgets.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.input.InputFieldController
import app.layout.SectionViewsBinding
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView

// Familymember
class FamilyMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val firstName : InputFieldController;
    val middleName : InputFieldController;
    val lastName : InputFieldController;
    val relation : InputFieldController;
    val socialSecurity : InputFieldController;
    val dob : InputFieldController;
    val deleteButton: SCMTextView;
    val binding: SectionViewsBinding;

    init {
        val firstNameField : ExSCMEditText = itemView.findViewById(R.id.edtFirstName)
        val middleNameField : ExSCMEditText = itemView.findViewById(R.id.edtMiddleName)
        val lastNameField : ExSCMEditText = itemView.findViewById(R.id.edtLastName)
        val relationField : ExSCMEditText = itemView.findViewById(R.id.edtRelation)
        val sSField : ExSCMEditText = itemView.findViewById(R.id.edtSocialSecurity)
        val dobField : ExSCMTextView = itemView.findViewById(R.id.edtDob)

        // Each controller gets the row's context; date of birth wraps an ExSCMTextView, while the
        // other five wrap ExSCMEditText fields.
        firstName = InputFieldController(itemView.context, firstNameField)
        middleName = InputFieldController(itemView.context, middleNameField)
        lastName = InputFieldController(itemView.context, lastNameField)
        relation = InputFieldController(itemView.context, relationField)
        socialSecurity = InputFieldController(itemView.context, sSField)
        dob = InputFieldController(itemView.context, dobField)
        deleteButton = itemView.findViewById(R.id.btnDeleteMember)

        // The binding is made over the same itemView, so its views and the fields above belong to
        // one layout.
        binding = SectionViewsBinding.bind(itemView)
    }


}
