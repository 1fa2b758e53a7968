/*
 * Shows a selectable list of service addresses for an outage report; each ResultHolder's type
 * decides the row. Type 1 is a saved ServiceAddress, and type 2 is a typed-in address edited
 * through form fields. Selection lives in each holder's flag: SelectItemListener sets exactly one
 * flag and redraws, and updateSelection styles each bound row from that flag. For the type-2 row,
 * the AddressForm is read from the holder or created new, updated by text watchers as the user
 * types, and written back into the holder. The two row backgrounds are built once in init.
 */
package app.outage.address

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.data.database.entities.ServiceAddress
import app.cache.sync.LabelHelper
import app.util.StringUtils
import app.outage.AddressForm
import app.outage.ResultHolder
import app.error2.ErrorResult
import app.validation.rules.TypedValidationRule
import app.drawable.DrawableBuilder
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.isValidText
import app.ui.util.addTextWatcher
import strings.BaseCore
import tasks.IndexedRunnable

/**
 * items is read by position for view type, binding and selection; when listener is null, selecting
 * a row posts no follow-up runnable.
 */
class ServiceAddressAdapter(
    context: FragmentActivity,
    val items: ArrayList<ResultHolder>,
    val listener: AttachmentCallback?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Context = context
    private val inflater = LayoutInflater.from(context)
    private val selectedBackground: Drawable
    private val normalBackground: Drawable

    init {
        val builder = DrawableBuilder().apply {
            properties.shape = GradientDrawable.RECTANGLE
            // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
            // parsed.
            properties.solidColor = Color.parseColor(
                UiHelper.getThemeColor()
            )
            cornerRadius(UiHelper.getDimensionPixels(R.dimen.card_corner_radius))
        }

        selectedBackground = builder.build()

        // The unselected background uses the theme's background color with a 1dp stroke in the
        // divider color; the selected one uses the theme color and no stroke, and both have the
        // same corner radius.
        val backBuilder = DrawableBuilder().apply {
            properties.shape = GradientDrawable.RECTANGLE
            properties.solidColor = AppUtils2.resolveThemeColor(context, R.attr.uiBackgroundColor)
            cornerRadius(UiHelper.getDimensionPixels(R.dimen.card_corner_radius))
            properties.strokeWidth = UiHelper.getDimensionPixels(R.dimen.margin_1dp)
            properties.strokeColor = AppUtils2.resolveThemeColor(context, R.attr.lineDividerColor)
        }

        normalBackground = backBuilder.build()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 2 gets the other-address layout; type 1 and any other value get the saved-address
        // layout.
        return when (viewType) {
            1 -> ServiceAddressViewHolder(
                this, inflater.inflate(
                    R.layout.report_outage_service_address_cell,
                    parent, false
                )
            )

            2 -> OtherAddressViewHolder(
                this, inflater.inflate(
                    R.layout.report_outage_other_service_address_cell,
                    parent, false
                )
            )

            else -> ServiceAddressViewHolder(
                this, inflater.inflate(
                    R.layout.report_outage_service_address_cell,
                    parent, false
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holderBase: RecyclerView.ViewHolder, position: Int) {
        // This cast requires every holder made by onCreateViewHolder to extend
        // BaseAddressViewHolder.
        val vh = holderBase as BaseAddressViewHolder
        val item = items[position]
        when (item.type) {
            1 -> {
                val svh = vh as ServiceAddressViewHolder
                // For type 1 the value must be a ServiceAddress; anything else throws
                // ClassCastException.
                val address = item.value as ServiceAddress
                svh.titleView?.let {
                    // The title reads as the account label, a space, then the account number.
                    StringUtils.setJoinedText(
                        LabelHelper.getResourceLabel(R.string.ML_Account),
                        " ",
                        address.accountNumber,
                        it
                    )
                }
                svh.addressView?.text = address.toString()
                svh.adapter.updateSelection(item, svh, position)
                // click Listener
                svh.container?.setOnClickListener(SelectItemListener(svh.adapter, position, 1))
            }

            2 -> {
                val avh = vh as OtherAddressViewHolder
                avh.titleView?.text = AppUtils.getStringResource(R.string.other_address)
                // A value that is null or not an AddressForm is replaced by a new form, which is
                // stored back into items at the end of this branch so later binds reuse it.
                val address = item.value as? AddressForm ?: AddressForm()

                // Spaces and commas are stripped before the isValidText check, so separators in
                // the formatted text do not affect which text is shown.
                val addr = BaseCore.replace(
                    BaseCore.replace(address.toString(), " ", "", false),
                    ",",
                    "",
                    false
                )
                avh.addressView?.text = if (addr.isValidText()) {
                    address.toString()
                } else {
                    AppUtils.getStringResource(R.string.enter_address)
                }
                avh.streetField.setTextValue(address.streetName)
                // The building field shows city, and AddressFieldListener kind 1 writes city, so
                // the value makes a consistent round trip.
                avh.buildingField.setTextValue(address.city)
                avh.zipField.setTextValue(address.zipCode)

                // Validation rules are set again on every bind: a single rule for the street field
                // and AddressForm's zip-code rules for the zip field.
                avh.streetField.setValidations(
                    k3_2.m(
                        *arrayOf<ErrorResult>(
                            TypedValidationRule(4, "Please enter street name.")
                        )
                    )
                )
                avh.zipField.setValidations(AddressForm.zipCodeRules())
                // The form is connected to the street and zip validation managers only while
                // address.editing is true.
                if (address.editing) {
                    address.bindValidation(
                        avh.itemView.context,
                        avh.streetField.validationManager,
                        avh.zipField.validationManager
                    )
                }
                // Typed text goes straight into the same AddressForm instance held by items, so
                // edits survive rebinding.
                avh.streetField.editText.addTextWatcher(AddressFieldListener(address, 0))
                avh.buildingField.editText.addTextWatcher(AddressFieldListener(address, 1))
                avh.zipField.editText.addTextWatcher(AddressFieldListener(address, 2))

                avh.adapter.updateSelection(item, avh, position)
                // The input fields show only while this row is selected.
                avh.otherAddressLayout.visibility = if (item.flag) View.VISIBLE else View.GONE
                // After the click listener is set, the form, possibly newly created, is written
                // back to items[position].
                avh.container?.setOnClickListener(SelectItemListener(avh.adapter, position, 0))
                // TODO this includes changes if any to the new  value
                avh.adapter.items[position].value = address
            }

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Sets the radio state from the flag and restyles the title, address and container; the
     * selected state also posts IndexedRunnable to the RecyclerView, so it runs on a later pass of
     * the UI thread rather than during binding.
     */
    private fun updateSelection(
        resultHolder: ResultHolder,
        baseViewHolder: BaseAddressViewHolder,
        position: Int
    ) {
        baseViewHolder.container?.background = null
        baseViewHolder.selectionButton?.isChecked = resultHolder.flag
        if (resultHolder.flag) {
            baseViewHolder.titleView?.setTextColor(AppUtils2.getColor(R.color.white))
            baseViewHolder.addressView?.setTextColor(AppUtils2.getColor(R.color.white))
            baseViewHolder.container?.background = selectedBackground
            listener?.let {
                val binding = it.binding
                binding.recyclerView.post(IndexedRunnable(position, 2, binding))
            }
        } else {
            // Unselected rows use the theme's secondary text color and the stroked background.
            baseViewHolder.titleView?.setTextColor(AppUtils2.resolveThemeColor(context, R.attr.scmTextColorSecondary))
            baseViewHolder.addressView?.setTextColor(AppUtils2.resolveThemeColor(context, R.attr.scmTextColorSecondary))
            baseViewHolder.container?.background = normalBackground
        }
    }
}
