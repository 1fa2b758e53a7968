/*
 * Renders a registration contact-type field as a read-only input row in a delegate-based
 * RecyclerView list. createViewHolder inflates the row and pairs it with a ListFragment.
 * bindViewHolder copies the phone types and fragment manager into that fragment, reuses or creates
 * an InputFieldController cached on the row's text field, and fills it from the field's saved
 * response. Typing is blocked, so the value changes only through the fragment's click handler.
 */
package registration

import adapter.ItemViewDelegate
import adapter.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.core.base.LazyProvider
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.SCMInputEditText
import browser.ActivityBrowserBinding
import app.ui2.TextDrawable
import app.input.InputFieldController
import app.callbacks2.PhoneType
import password.FormValidator
import app.ui.util.UiHelper
import util.getColorFromAttr
import app.ui.util.getThemeColor
import app.ui.util.parseIntOrDefault
import util.stringFromRes

/**
 * phoneTypes is read on every bind, so replacing it affects only rows bound afterwards.
 */
class ContactTypeAdapterDelegate(
    var phoneTypes: ArrayList<PhoneType>,
    val fragmentManager: FragmentManager
) : ItemViewDelegate() {

    val delegate = LazyProvider { ListFragment() }

    /**
     * Claims a position only when its item is a ContactTypeModuleData.
     */
    override fun isForViewType(position: Int, items: ArrayList<*>): Boolean {
        val item = items[position]
        return item is ContactTypeModuleData
    }

    override fun bindViewHolder(
        items: ArrayList<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<*>
    ) {

        // The cast requires holders made by createViewHolder. Rows are recycled, so every bind
        // overwrites the fragment's items, manager and binding rather than relying on earlier
        // state.
        with(holder as DynamicFormViewHolder) {
            val moduleData = items[position] as ContactTypeModuleData
            with(this.module) {

                this.fragmentManager = this@ContactTypeAdapterDelegate.fragmentManager

                this.items.clear()
                this.items.addAll(phoneTypes)

                listModel = ActivityBrowserBinding.bind(itemView)

                with(this.listModel.eltTextField as ExSCMEditText) {
                    if (!isInEditMode) {
                        // Outside the layout preview, the inner edit text loses focus, clicks,
                        // cursor and key listener, so the user cannot type a value.
                        findViewById<SCMInputEditText?>(R.id.edNormalEditText)?.run {
                            if (!isInEditMode) {
                                isCursorVisible = false
                                isLongClickable = false
                                isClickable = false
                                isFocusable = false
                                isSelected = false
                                keyListener = null
                            }
                        }
                    }

                    // The controller is kept as a tag on the text field, so a recycled row reuses
                    // it and only a fresh row builds one.
                    adapter =
                        getTag(R.id.tag_item_content_view) as? InputFieldController
                            ?: run {
                                val eltField = listModel.eltTextField
                                InputFieldController(
                                    itemView.context,
                                    eltField as ExSCMEditText
                                )
                                    .also { itemContentView ->
                                        adapter = itemContentView
                                        setTag(
                                            R.id.tag_item_content_view,
                                            itemContentView
                                        )
                                    }
                            }
                }

                adapter?.run {
                    val contactType = moduleData.data
                    // reset clears whatever a previous item left on a reused controller before
                    // this field's hint, tag and enabled state are applied.
                    reset()
                    setInputType(9, 1)
                    setHintText(contactType.getDisplayValue())
                    setTag(moduleData)
                    setEnabled(contactType.isEnabled)

                    // The saved response is parsed as an integer code and matched against each
                    // phone type's masterCode. For example, saved text "3" shows the typeName of
                    // the type with masterCode 3. No match, or a null typeName, shows an empty
                    // field.
                    val savedPhoneType = parseIntOrDefault(0, contactType.savedResponse.text)
                    val phoneType =
                        phoneTypes.find { it?.masterCode == savedPhoneType }
                    val displayText = if (phoneType != null)
                        phoneType.typeName ?: ""
                    else ""

                    applyText(displayText)

                    // An unmasked field shows a right-arrow glyph with no listener. A masked one
                    // shows an information icon whose click runs ItemClickListener case 0.
                    if (!contactType.isMasked) {
                        setEndIconConfig(
                            name = stringFromRes(
                                R.string.scm_arrow_right
                            ), listener = null,
                            color = getColorFromAttr(context, R.attr.scmTextColorSecondary), fontSize = TextDrawable.maxTextSize
                        )
                    } else
                        setEndIconConfig(
                            name = UiHelper.getString2(
                                R.string.scm_icon_information
                            ),
                            listener = ItemClickListener(
                                caseIndex = 0,
                                itemContentView = this,
                                registrationData = contactType
                            ),
                            color = getThemeColor(context),
                            fontSize = TextDrawable.maxTextSize
                        )

                    // this@with is the ListFragment here, so row clicks go to its clickHandler.
                    setClickListener(this@with.clickHandler)
                }

                // With a spec, the rules come from the first entry of getItems(). That list must
                // be non-null and non-empty, or this throws.
                moduleData.data.spec?.apply {
                    adapter?.run {
                        setValidations(moduleData.data.getItems()!![0].rules)
                    }
                }

                // Only an active spec registers the controller's validationManager with a new
                // FormValidator. adapter is non-null here because it was assigned above.
                val spec = moduleData.data.spec
                if (spec != null && spec.isActive) {
                    FormValidator(itemView.context).setFields(adapter!!.validationManager)
                }

            }
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_dynamic_form_input, parent, false)
        return DynamicFormViewHolder(itemView, delegate.get())
    }
}
