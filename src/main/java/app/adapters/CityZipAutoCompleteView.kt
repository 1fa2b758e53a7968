/*
 * Drives a city, state or ZIP autocomplete popup: renderText turns typed text into a search
 * request, and onResult fills the list adapter with the rows that come back. Each request carries
 * a search key, "SEARCH_CITY_OR_STATE" or "SEARCH_ZIP_CODE", and onResult switches on that same
 * string, so the two must change together. The adapter exists only after getAdapter has run. Until
 * then, every list update is skipped through the null-safe calls.
 */
package app.adapters

import android.content.Context
import android.text.Spannable
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiResponse
import api.model.SuccessResult
import app.api4.AttachmentApiClient
import app.autocomplete.AutocompletePresenter
import app.core.base.LazyProvider
import app.ui.DashboardEventHandler
import app.ui.util.LanguageUtils
import adapter.MixedItemAdapter
import pinning.ResultCallback
import event.EventBus
import sizing.PopupSizing
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData
import java.util.HashMap

class CityZipAutoCompleteView(
    context: Context, val mode: String,
    val lifecycleOwner: LifecycleOwner, val tagName: String
) : AutocompletePresenter(context), ResultCallback {

    /**
     * Created through LazyProvider, passing this view as the constructor argument; the view
     * implements ResultCallback.
     */
    val searchRequester: LazyProvider<AttachmentApiClient> =
        LazyProvider { AttachmentApiClient(this) }

    val responseListener = DashboardEventHandler(this, DashboardEventHandler.REFRESH_CITY_ZIP_AUTOCOMPLETE_VIEW)


    override fun onResult(searchKey: String?, response: ApiResponse?) {
        when (response) {
            is SuccessResult -> {
                // Only the two keys that renderText sends are handled; a success for any other key
                // is ignored.
                when (searchKey) {
                    "SEARCH_CITY_OR_STATE", "SEARCH_ZIP_CODE" -> {
                        response.data?.let { data ->

                            if (data is List<*>) {
                                @Suppress("UNCHECKED_CAST")
                                val items = data as ArrayList<AutoCompleteTableItemData>

                                adapter?.replaceItems(items)
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            else -> {
                // Any non-success response, null included, shows a single "No matches found" row
                // for a city or state search; a ZIP search keeps the rows it already had.
                if ("SEARCH_CITY_OR_STATE" == searchKey) {
                    val itemData = AutoCompleteTableItemData()
                    val items = ArrayList<AutoCompleteTableItemData>()
                    itemData.name = "No matches found"
                    items.add(itemData)
                    adapter?.replaceItems(items)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getSizing(): PopupSizing {
        return PopupSizing()
    }

    @JvmField
    var adapter: MixedItemAdapter<AutoCompleteTableItemData>? = null
    /**
     * Creates the adapter on the first call and returns the same instance after that; onResult and
     * renderText update the list only once this field is set.
     */
    override fun getAdapter(): RecyclerView.Adapter<*> {
        if (adapter == null)
            adapter = MixedItemAdapter(this)
        return adapter!!
    }

    override fun renderText(text: Spannable?) {
        // Runs on every call, before the null and empty checks, so it is registered even when no
        // search is sent.
        EventBus.observe(8, lifecycleOwner, responseListener)
        if (text != null) {
            if (text.isNotEmpty()) {
                // Modes "0" and "1" go to the city or state search with Mode set to that value;
                // "2" sends the text as ZipCode; any other mode sends nothing.
                when (mode) {
                    "0", "1", "2" -> {
                        val client = searchRequester.get()
                        val searchKey = text.toString()
                        val params = HashMap<String, String>()
                        if (mode == "2") {
                            params["ZipCode"] = searchKey
                            params["LanguageCode"] = LanguageUtils.getLanguageCode()
                            client.makeRequest(
                                "https://api.utility.example/API/Dynamic/SearchZipCodes",
                                "SEARCH_ZIP_CODE",
                                params
                            )
                        } else {
                            params["Mode"] = mode
                            params["SearchText"] = searchKey
                            params["LanguageCode"] = LanguageUtils.getLanguageCode()
                            client.makeRequest(
                                "https://api.utility.example/API/Dynamic/SearchCityOrStates",
                                "SEARCH_CITY_OR_STATE",
                                params
                            )
                        }

                    }
                }

            } else {
                // Emptying the field clears the list instead of searching; null text changes
                // nothing.
                adapter?.replaceItems(ArrayList())
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
