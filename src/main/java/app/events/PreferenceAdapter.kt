/*
 * Binds each PhoneValidationField to a row with an input field and an add/remove icon, and the
 * itemType picks the input rules for every row. One InputFieldController is cached on each input
 * view as a tag and set up again on every bind, so recycled rows reuse it. The icon's
 * PreferenceClickListener2 changes the form's lists and refreshes the whole adapter, which binds
 * every row again and recomputes the per-position flags. The `fragment` property should be set
 * before binding, because the text watcher and click listener capture whatever it holds at bind
 * time.
 */
package app.events

import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FieldTextWatcher
import app.input.InputFieldController
import com.pelnelio.intellismart.mgvcl.databinding.PreferenceItemViewBinding
import app.ui.util.hide
import app.ui.util.show
import com.pelnelio.intellismart.mgvcl.R
import notificationprefs.PhoneValidationField

class PreferenceAdapter(val items: ArrayList<PhoneValidationField>, val itemType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * The add/remove icon is shown only when minCount is greater than 1.
     */
    val minCount = 1
    var fragment: FormState? = null

    override fun getItemCount(): Int
    {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        (holder as PreferenceViewHolder).let {
            val item = items[position]
            val fragment = fragment
            // The first row offers Add only while the list holds fewer than minCount items; every
            // later row offers Remove.
            val isAdd = position == 0 && items.size < minCount
            val canRemove = position != 0
            val showButton = minCount > 1
            val binding: PreferenceItemViewBinding = it.binding
            val isEnabled = isAdd || canRemove
            // Reuse the controller cached on the input view, if any
            it.fieldController = binding.eltInput.getTag(R.id.tag_item_content_view) as? InputFieldController

            // The controller is created on the first bind of a view and stored as a tag, so later
            // binds of the recycled view find it again.
            if (it.fieldController == null) {
                it.fieldController = InputFieldController(
                    holder.itemView.context,
                    binding.eltInput
                )
                binding.eltInput.setTag(R.id.tag_item_content_view, it.fieldController)
            }

            it.fieldController?.apply {
                // The cached controller may still hold the previous row's setup, so it is reset
                // before this row's settings are applied.
                reset()

                val validationLevel: Int
                var validationPattern = ""

                // itemType 1 (email rows in PreferenceClickListener2) gets level 2 with no mask;
                // types 2–4 (text, IVR, WhatsApp numbers) get level 6 with a ten-symbol mask; any
                // other type gets level 8.
                if (itemType == 1)
                {
                    validationLevel = 2
                }
                else if (itemType == 2 || itemType == 3 || itemType == 4)
                {
                    validationLevel = 6
                    validationPattern = "##########"
                }
                else
                {
                    validationLevel = 8
                }

                setInputType(validationLevel, InputType.TYPE_CLASS_TEXT)
                setMask(validationPattern)
                setHintText(item.hint)
                setTextValue(item.data)
                // A new watcher is added on each bind, carrying this row's item and the form
                // reference captured above.
                addTextWatcher(FieldTextWatcher(item, this, fragment))

                // The config type follows the same split as the validation level: 1 for email rows
                // and 6 for all others.
                if (itemType == 1)
                    applyConfigType(1)
                else
                    applyConfigType(6)

                setValidations(item.createValidators())
            }

            // A first row that can neither add nor remove falls back to the add icon. For example,
            // position 0 in a one-item list gets isAdd false and canRemove false, so the icon is
            // disabled below.
            if (isAdd)
            {
                binding.icAddRemove.setText(R.string.scm_add_circle)
            }
            else if (canRemove)
            {
                binding.icAddRemove.setText(R.string.scm_remove_circle)
            }
            else
            {
                binding.icAddRemove.setText(R.string.scm_add_circle)
            }
            binding.icAddRemove.isEnabled = isEnabled
            if (showButton)
            {
                binding.icAddRemove.show()
            }
            else
            {
                binding.icAddRemove.hide()
            }
            // A new listener is built on each bind, so it holds the flags and item for this
            // position as they were at bind time.
            binding.icAddRemove.setOnClickListener(
                PreferenceClickListener2(
                    isAdd, fragment, itemType, canRemove, item
                )
            )

            // Item-specific validators are attached after setValidations, and only when the item
            // declares them.
            if (item.hasValidations && it.fieldController != null)
            {
                item.addValidations(holder.itemView.context, it.fieldController!!.validationManager)
            }
        }
    }

    /**
     * Every row inflates the same layout, and viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.preference_item_view, parent, false)
        return PreferenceViewHolder(view)
    }
}
