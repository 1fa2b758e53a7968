/*
 * Runs the search submitted from a keyboard action in one of five fragments, picked by mode and
 * cast from owner: PaymentLocationContainerFragment (0), FaqFragment (1), FootPrintFragment (2),
 * ChargingStationsFragment (3) or OutageFragment (any other). Each branch acts only on search or
 * done actions. An empty query shows a localized prompt; otherwise the query is handed to the
 * fragment or, for modes 0 and 1, matched here. Returning true marks a submitted action as
 * consumed so it skips default keyboard handling, while other action codes return false.
 */
package payment.location

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.billing.PaymentLocation
import app.faq2.FaqFragment
import app.footprint.FootPrintFragment
import app.outage3.OutageFragment
import app.ui.BaseFragment
import app.ui.util.AlertDialogViews
import app.ui.util.hideKeyboard
import app.ui.util.hideKeyboardFromActivity
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMEditText
import com.pelnelio.scm.module.contact_support.model.FaqData
import http.ViewBindingHolder
import electricvehicle.ChargingStationsFragment
import java.util.Locale

class FragmentEditorActionListener(private val owner: BaseFragment, private val mode: Int) :
    TextView.OnEditorActionListener {
    // Action codes 3 and 6 are IME_ACTION_SEARCH and IME_ACTION_DONE.
    override fun onEditorAction(view: TextView?, actionCode: Int, event: KeyEvent?): Boolean {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if the mode does not match the owner's actual
                // type, so each caller must pair them correctly.
                val fragment = owner as PaymentLocationContainerFragment
                var handled = false
                if (actionCode == 3 || actionCode == 6) {
                    hideKeyboard(fragment.binding.rootView as View, fragment.activity)
                    if (((fragment.binding.hybridButton as ViewBindingHolder).payload as SCMEditText).text.toString().isEmpty()) {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                            fragment.getLocalizedString(R.string.ML_Outages_ErrMsg_EnterCityZip),
                            fragment.requireActivity()
                        )
                    } else {
                        // A city matches ignoring case, while a zip code must equal the lowercased
                        // text exactly. For example, "springfield" matches a city named
                        // SPRINGFIELD, and digits such as "388001" match a zip unchanged because
                        // lowercasing does not affect them.
                        val locationText = ((fragment.binding.hybridButton as ViewBindingHolder).payload as SCMEditText).text
                            .toString().lowercase(Locale.getDefault())
                        // filtered holds only this search's matches, and each match is also
                        // appended to the fragment's searchResults.
                        val filtered = ArrayList<PaymentLocation>()
                        if (fragment.paymentLocations != null) {
                            for (index in 0 until fragment.paymentLocations!!.size) {
                                if (locationText.equals(
                                        fragment.paymentLocations?.get(index)?.cityName?.lowercase(Locale.getDefault()),
                                        true
                                    )
                                    || locationText == fragment.paymentLocations?.get(index)?.zipCode
                                ) {
                                    filtered.add(fragment.paymentLocations!![index])
                                    fragment.searchResults.add(fragment.paymentLocations!![index])
                                    // handled becomes true on the first match and is never reset,
                                    // so it records whether any location matched.
                                    handled = true
                                }
                            }
                        }
                        if (handled) {
                            // Both views receive the same filtered matches, with the full list
                            // passed to updateMapMarkers. Only the order differs: the list is
                            // updated first when displayMode is 1, and the map is updated first
                            // otherwise.
                            if (fragment.displayMode == 1) {
                                fragment.updateListFragment(filtered)
                                fragment.updateMapMarkers(
                                    true,
                                    filtered,
                                    fragment.paymentLocations
                                )
                            } else {
                                fragment.updateMapMarkers(
                                    true, filtered,
                                    fragment.paymentLocations
                                )
                                fragment.updateListFragment(filtered)
                            }
                        }
                        // When nothing matches, including when paymentLocations has not been
                        // loaded yet, the no-data alert is shown.
                        if (!handled) {
                            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                                fragment.getLocalizedString(R.string.ML_Billing_PaymentLocation_NoData),
                                fragment.requireActivity()
                            )
                        }
                    }
                    // The action is consumed even when the text was empty or nothing matched,
                    // because an alert has already answered it.
                    return true
                }
                // This is reached only for other action codes, where handled is still false, so
                // the editor applies its default behaviour.
                return handled
            }
            1 -> {
                val fragment = owner as FaqFragment
                var handled = false
                if (actionCode == 3 || actionCode == 6) {
                    hideKeyboard(fragment.binding.root, fragment.activity)
                    if (fragment.searchView?.text.toString().isEmpty()) {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                            fragment.getLocalizedString(R.string.ML_Search_Record),
                            fragment.requireActivity()
                        )
                    } else {
                        // With no FAQ items loaded, the search does nothing beyond hiding the
                        // keyboard.
                        if (fragment.faqItems.size > 0) {
                            val searchItems = fragment.moduleItems
                            // searchItems is the fragment's own moduleItems list, so clearing and
                            // refilling it here changes the fragment's state before setupAdapter
                            // shows it.
                            searchItems.clear()
                            for (i in 0 until fragment.faqItems.size) {
                                // This is a substring match that ignores case, so a query of
                                // "bill" keeps an item whose faq text is "Billing hours".
                                if ((fragment.faqItems[i] as FaqData).faq.contains(
                                        fragment.searchView?.text.toString(),
                                        true
                                    )
                                ) {
                                    searchItems.add(fragment.faqItems[i])
                                }
                            }
                            fragment.setupAdapter(searchItems)
                        }
                    }
                    return true
                }
                return handled
            }
            2 -> {
                val fragment = owner as FootPrintFragment
                var handled = false
                if (actionCode == 3 || actionCode == 6) {
                    val text =
                        (fragment.binding.layOutageSearch.payload as SCMEditText).text.toString()
                    if (text.isEmpty()) {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                            fragment.getLocalizedString(R.string.ML_Outages_ErrMsg_EnterCityZip),
                            fragment.requireActivity()
                        )
                        // Here the keyboard is hidden only on the empty-text path, after the alert
                        // is shown.
                        fragment.activity?.let { hideKeyboardFromActivity(it) }
                    } else {
                        // Paging is reset before a new search is started with the entered text.
                        fragment.resetPaging()
                        fragment.searchFootPrints(0, text)
                    }
                    return true
                }
                return handled
            }
            3 -> {
                val fragment = owner as ChargingStationsFragment
                var handled = false
                if (actionCode == 3 || actionCode == 6) {
                    val query =
                        (fragment.binding!!.searchBinding.payload as SCMEditText).text.toString()
                    if (query.isEmpty()) {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                            fragment.getLocalizedString(R.string.ML_ENTER_VALID_CITY_ZIP_CODE),
                            fragment.requireActivity()
                        )
                        fragment.activity?.let { hideKeyboardFromActivity(it) }
                    } else {
                        // A non-empty query hides the keyboard through the fragment's own method
                        // and passes the raw text, not lowercased, to the view model.
                        fragment.hideKeyboard()
                        fragment.viewModel.searchChargingStations(query)
                    }
                    return true
                }
                return handled
            }
            else -> {
                val fragment = owner as OutageFragment
                var handled = false
                if (actionCode == 3 || actionCode == 6) {
                    if (((fragment.binding.hybridButton as ViewBindingHolder).payload as SCMEditText).text.toString()
                            .isEmpty()
                    ) {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                            fragment.getLocalizedString(R.string.ML_Outages_ErrMsg_EnterCityZip),
                            fragment.requireActivity()
                        )
                        fragment.activity?.let { hideKeyboardFromActivity(it) }
                    } else {
                        // This branch only checks the text for emptiness, and performSearch
                        // receives no argument from this listener.
                        fragment.performSearch()
                    }
                    return true
                }
                return handled
            }
        }
    }
}
