/*
 * Writes a chooser's selection back to a registration field and shows it in an input controller.
 * caseIndex selects the path: 0 stores a contact type and 1 a country inside the field's JSON
 * registration info, and any other value stores the option's id directly. module must be a
 * FragmentModuleData2 for cases 0 and 1 and a ContactTypeModuleData otherwise, or the cast throws.
 */
package registration

import adapter.ListItem
import app.chooser.ActionInterface
import app.chooser.OptionItem
import app.input.InputFieldController
import org.json.JSONException
import app.registration.Country
import app.registration.SelectableItem
import util.parseRegistrationInfo

class SelectionResultListener constructor(
    val module: ListItem,
    val itemContentView: InputFieldController,
    val caseIndex: Int
) :
    ActionInterface {

    override fun onItemSelected(option: OptionItem) {

        when (caseIndex) {
            0 -> {

                val moduleData = module as FragmentModuleData2
                // The info is reparsed from the field and the choice is set on it. The JSON is
                // then saved back under the field's hint, so the stored response carries the new
                // value.
                val formState = moduleData.data.parseRegistrationInfo()
                val contactType = (option as SelectableItem).also { formState.contactType = it }
                val fieldsJson = formState.json
                val contactJson = contactType.extras

                // A JSONException from put is printed, and the save still goes ahead with the JSON
                // unchanged.
                try {
                    fieldsJson?.put("contactType", contactJson)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                moduleData.data.saveResponse(moduleData.data.hint, formState.json.toString())

                // The label is read back from the reparsed saved response, so the field shows what
                // was actually stored.
                itemContentView.applyText(
                    moduleData.data.parseRegistrationInfo().contactType?.label ?: ""
                )
            }
            1 -> {
                val moduleData = module as FragmentModuleData2
                val formState = moduleData.data.parseRegistrationInfo()
                val country = (option as Country).also { formState.country = it }
                val countryJson = country.json

                formState.json?.apply {
                    try {
                        put("country", countryJson)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                moduleData.data.apply {
                    saveResponse(hint, formState.json.toString())
                }

                itemContentView.setTextValue(option.getTitle())
                itemContentView.applyText(
                    moduleData.data.parseRegistrationInfo().country?.name ?: ""
                )
            }
            else -> {
                // The option's id is saved as-is, with no JSON wrapping.
                val moduleData = module as ContactTypeModuleData
                moduleData.data.saveResponse(moduleData.data.hint, option.getId())
                itemContentView.setTextValue(option.getTitle())
            }
        }
    }
}
