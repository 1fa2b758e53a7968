/*
 * Binds a RecyclerView of family members, one row per Collector, to an editable form. Each
 * Collector's items hold FlagState entries in fixed slots: 0 first name, 1 middle name, 2 last
 * name, 3 relationship, 4 social security number, 5 date of birth, 6 gender, 7 US residency, 8 the
 * physical-group answer. On every bind the five text fields and the date field are reset and
 * refilled from their slots, the three radio groups are checked from theirs, and FieldTextWatcher,
 * DateClickListener and RadioChangeListener are attached, each given this adapter and the holder.
 * The first row cannot be deleted.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.intellismart.mgvcl.R
import app.billing5.AppUtils
import app.cache.sync.LabelHelper
import app.efficiency.report.Collector
import app.efficiency.report.FlagState
import app.ui2.TextDrawable
import app.ui.util.UiHelper
import app.validation.rules.TypedValidationRule
import app.faq2.ClickDispatcher
import password.FormValidator

/**
 * The adapter keeps no copy of the rows: tempList and items are one list, so the caller and the
 * adapter see the same Collectors.
 */
class FamilyMemberAdapter(
    private val tempList: ArrayList<Any>, private val activity: FragmentActivity,
    @JvmField val fragmentManager: FragmentManager?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The rows, each a Collector of the member's answers; the same list object as tempList.
     */
    @JvmField
    val items: ArrayList<Collector> = tempList as ArrayList<Collector>

    init {
        AppUtils.createPanel(activity)
    }

    override fun getItemCount(): Int {
        // Counted from tempList, the same object as items, so adding or removing a Collector there
        // shows once the adapter is notified.
        return tempList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position1: Int) {
        // Every holder comes from onCreateViewHolder, so this cast holds for every row.
        val myHolder1 = holder as FamilyMemberViewHolder
        try {
            // The position argument is not used; the holder's absoluteAdapterPosition is read here
            // and again for each slot lookup, so every lookup indexes tempList by the holder's
            // current position.
            val position = holder.absoluteAdapterPosition
            ///////////////////////////
            /////////edittext 0 FName//////////
            ///////////////////////////

            myHolder1.deleteButton.setVisibility(if (position == 0) View.GONE else View.VISIBLE)

            // Row 0, the first member, hides its delete button above; every other row passes this
            // adapter and holder to ClickDispatcher type 1.
            myHolder1.deleteButton.setOnClickListener(ClickDispatcher(1, this, myHolder1))
            // A Collector with fewer than nine items, or a slot that is not a FlagState, throws
            // here; the error is printed and the rest of the row is left as it was before the
            // failing step.
            try {
                // Holders are recycled, so each field is reset before its input type, hint, text,
                // validation rule and watcher are set for the current row.
                myHolder1.firstName.reset()
                myHolder1.firstName.setInputType(1, 1)
                myHolder1.firstName.setHintText(LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_FName))
                myHolder1.firstName.setTextValue(((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[0] as FlagState).text)
                // Each text field gets a TypedValidationRule of kind 4 whose message is that
                // field's own label; the date field uses the same kind.
                myHolder1.firstName.addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Txt_FName)
                    )
                )
                // The last argument is the slot index, 0 to 4, that the watcher is created for.
                myHolder1.firstName.addTextWatcher(FieldTextWatcher(this, myHolder1,0))
                myHolder1.firstName.setTextValue(((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[0] as FlagState).text)
                // enabled acts as a one-shot trigger: when true it is cleared first and a
                // FormValidator runs on this field's validation manager, so later binds of the
                // same row, e.g. after scrolling back, skip the validator until something sets the
                // flag again.
                var valflag = ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[0] as FlagState).enabled
                if (valflag) {
                    ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[0] as FlagState).enabled=false
                    FormValidator(activity).setFields(myHolder1.firstName.validationManager)

                }
                ///////////////////////////
                /////////edittext 1 MName//////////
                ///////////////////////////
                myHolder1.middleName.reset()
                // Middle name repeats the first-name steps, except that its text is set once,
                // before the watcher.
                myHolder1.middleName.setInputType(1, 1)
                myHolder1.middleName.setHintText(LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_txtbx_MiddleName))
                myHolder1.middleName.setTextValue(((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[1] as FlagState).text)
                myHolder1.middleName.addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Middle_Name)
                    )
                )

                myHolder1.middleName.addTextWatcher(FieldTextWatcher(this, myHolder1,1))
                valflag = ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[1] as FlagState).enabled
                if (valflag) {
                    ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[1] as FlagState).enabled=false
                    FormValidator(activity).setFields(myHolder1.middleName.validationManager)
                }
                ///////////////////////////
                /////////edittext 2 LName//////////
                ///////////////////////////
                myHolder1.lastName.reset()
                myHolder1.lastName.setInputType(1, 1)
                myHolder1.lastName.setHintText(LabelHelper.getResourceLabel(R.string.ML_SrvcRqust_txtbx_LastName))
                myHolder1.lastName.setTextValue(((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[2] as FlagState).text)
                myHolder1.lastName.addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(R.string.ML_CONNECTME_Lbl_LNameVal)
                    )
                )

                myHolder1.lastName.addTextWatcher(FieldTextWatcher(this, myHolder1,2))
                valflag = ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[2] as FlagState).enabled
                if (valflag) {
                    ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[2] as FlagState).enabled=false
                    FormValidator(activity).setFields(myHolder1.lastName.validationManager)
                }
                ///////////////////////////
                /////////edittext 3 RelShip//////////
                ///////////////////////////
                myHolder1.relation.reset()
                myHolder1.relation.setInputType(1, 1)
                myHolder1.relation.setHintText(LabelHelper.getResourceLabel(R.string.ML_LWINCReg_lblRelationship))
                myHolder1.relation.setTextValue(((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[3] as FlagState).text)
                myHolder1.relation.addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Relationship)
                    )
                )

                myHolder1.relation.addTextWatcher(FieldTextWatcher(this, myHolder1,3))

                valflag  = ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[3] as FlagState).enabled
                if (valflag) {
                    ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[3] as FlagState).enabled=false
                    FormValidator(activity).setFields(myHolder1.relation.validationManager)
                }
                ///////////////////////////
                /////////edittext 4 Ssid//////////
                ///////////////////////////
                myHolder1.socialSecurity.reset()
                myHolder1.socialSecurity.setInputType(7, 1)
                myHolder1.socialSecurity.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_Social_Security_number))
                myHolder1.socialSecurity.setTextValue(((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[4] as FlagState).text)
                myHolder1.socialSecurity.addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Social_Security)
                    )
                )

                myHolder1.socialSecurity.addTextWatcher(FieldTextWatcher(this, myHolder1,4))

                // The social security slot follows the same pattern, with input type 7 where the
                // other text fields use 1.
                valflag = ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[4] as FlagState).enabled
                if (valflag) {
                    ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[4] as FlagState).enabled=false
                    FormValidator(activity).setFields(myHolder1.socialSecurity.validationManager)
                }
                ///////////////////////////
                /////////edittext DOB ///////////
                ///////////////////////////
                myHolder1.dob.reset()
                myHolder1.dob.setInputType(1, 1)
                myHolder1.dob.setHintText(LabelHelper.getResourceLabel(R.string.ML_lowincome_Date_of_Birth))
                myHolder1.dob.setTextValue(((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[5] as FlagState).text)
                // The end icon is an arrow glyph string drawn in the textColorBlack1 color at
                // TextDrawable.maxTextSize.
                myHolder1.dob.setEndIconAction(
                    UiHelper.getString2(R.string.scm_arrow_right),
                    iconColor = ContextCompat.getColor(activity, R.color.textColorBlack1),
                    iconStyle = TextDrawable.maxTextSize
                )
                myHolder1.dob.addValidations(
                    TypedValidationRule(
                        4,
                        LabelHelper.getResourceLabel(R.string.ML_Please_Enter_Date_of_Birth)
                    )
                )

                // The one-shot validation for the date field runs before its click listener is
                // attached.
                valflag = ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[5] as FlagState).enabled
                if (valflag) {
                    ((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[5] as FlagState).enabled=false

                    FormValidator(activity).setFields(myHolder1.dob.validationManager)
                }
                // Date of birth gets no text watcher; taps on it go to DateClickListener with this
                // adapter and the holder.
                myHolder1.dob.setClickListener(DateClickListener(this, myHolder1))
                ///////////////////////////
                /////radio group gender/////
                ///////////////////////////
                if (((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[6] as FlagState).text.equals("M"))
                    (myHolder1.binding.genderGroup as RadioGroup).check(
                        R.id.radioMale
                    )
                else if (((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[6] as FlagState).text.equals(
                        "F"
                    )
                ) {
                    (myHolder1.binding.genderGroup as RadioGroup).check(
                        R.id.radioFemale
                    )
                } else {
                    (myHolder1.binding.genderGroup as RadioGroup).clearCheck()
                }
                (myHolder1.binding.genderGroup as RadioGroup).setOnCheckedChangeListener(
                    RadioChangeListener(this, myHolder1, 2)
                )
                //////////// Us Resi///////
                if (((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[7] as FlagState).text.equals("Yes"))
                    (myHolder1.binding.usResidentGroup as RadioGroup).check(
                        R.id.radioUsYes
                    )
                else if (((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[7] as FlagState).text.equals(
                        "No"
                    )
                ) {
                    (myHolder1.binding.usResidentGroup as RadioGroup).check(
                        R.id.radioUsNo
                    )
                } else {
                    (myHolder1.binding.usResidentGroup as RadioGroup).clearCheck()
                }
                (myHolder1.binding.usResidentGroup as RadioGroup).setOnCheckedChangeListener(
                    RadioChangeListener(this, myHolder1, 0)
                )

                // Like the gender and residency groups above, this group is matched
                // case-sensitively to its slot: gender checks radioMale for "M" and radioFemale
                // for "F", items 7 and 8 check their Yes or No button for "Yes" or "No", and any
                // other value, e.g. "m" or "yes", clears the group. Each listener is set after the
                // check; RadioChangeListener type 2 is gender, 0 residency and 1 this group.
                if (((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[8] as FlagState).text.equals("Yes"))
                    (myHolder1.binding.physicalGroup as RadioGroup).check(
                        R.id.radioPhysicalYes
                    )
                else if (((tempList[myHolder1.absoluteAdapterPosition] as Collector).items[8] as FlagState).text.equals(
                        "No"
                    )
                ) {
                    (myHolder1.binding.physicalGroup as RadioGroup).check(
                        R.id.radioPhysicalNo
                    )
                } else {
                    (myHolder1.binding.physicalGroup as RadioGroup).clearCheck()
                }
                (myHolder1.binding.physicalGroup as RadioGroup).setOnCheckedChangeListener(
                    RadioChangeListener(this, myHolder1, 1)
                )
            } catch (e: Exception) {
                // A failure here stops the remaining fields and radio groups from being bound for
                // this row; the outer catch covers the delete-button setup.
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * viewType is ignored; every row uses energy_assistance_family_row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflated with a null root, so the row is not attached here and its root layout
        // attributes are not resolved against parent.
        val row =
            layoutInflater.inflate(R.layout.energy_assistance_family_row, null)
        return FamilyMemberViewHolder(row)
    }

}
