/*
 * Holds the "other address" row: three InputFieldControllers wrapping the street, building and
 * zip-code inputs, plus the layout that contains them. All three are built in init from itemView
 * with the adapter's context. The adapter fills them, adds validation and shows the layout only
 * while the row is selected.
 */
package app.outage.address

import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import app.input.InputFieldController
import app.ui.util.AppUtils
import app.ui.util.AppUtils2

class OtherAddressViewHolder(val adapter: ServiceAddressAdapter, view: View) :
    BaseAddressViewHolder(view) {
    val streetField: InputFieldController
    val buildingField: InputFieldController
    val zipField: InputFieldController
    /**
     * Looked up once in the field initializer; ServiceAddressAdapter sets it to VISIBLE or GONE
     * from the row's selection flag.
     */
    internal val otherAddressLayout = view.findViewById<View>(R.id.llOtherAddress)

    init {
        streetField = InputFieldController(
            adapter.context, itemView.findViewById<View>(
                R.id.eltStreetAddress
            )
        )
        streetField.setInputType(1, 1)
        buildingField = InputFieldController(
            adapter.context,
            itemView.findViewById<View>(R.id.eltBuildingNumber)
        )
        buildingField.setHintText(AppUtils.getStringResource(R.string.apt_suit_building))
        buildingField.setInputType(1, 1)

        zipField = InputFieldController(adapter.context, itemView.findViewById<View>(R.id.eltZipCode))
        zipField.setInputType(3, 6)
        // The zip field's maximum length comes from AppUtils2 rather than being fixed here.
        zipField.setMaxLength(AppUtils2.getZipCodeMaxLength())
    }
}
