/*
 * Sends text-change events from many screens through one TextWatcher, where the integer tag
 * decides both how target is cast and what runs. Most tags act in onTextChanged: they refresh
 * passcode digits, re-enable a date picker, or, when isInvalidText accepts the new text, reset the
 * screen's list, search, markers or tab. Tags 1, 2 and 9 act in afterTextChanged, passing the
 * final text to a callback, a passcode listener or a dialog field. Any tag not matched falls into
 * the outage-screen branch, so a tag paired with the wrong target fails at the cast.
 */
package app.listener

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView
import app.maps.OutageMapFilter
import app.maps.OutageSearchFilter
import app.billing.history.BillingHistoryFilterFragment
import app.callbacks3.ResultCallback
import app.faq2.FaqFragment
import app.footprint.FootPrintFragment
import app.outage3.OutageFragment
import app.outage3.ScheduleType
import app.util.StringUtils
import app.ui.util.isInvalidText
import app.ui.util.isValidText
import app.ui.util.show
import electricvehicle.ChargingStationsFragment
import electricvehicle.ChargingStationViewType
import http.ViewBindingHolder
import payment.location.PaymentLocationContainerFragment
import profile.SecurityQuestionDialogFragment
import app.config.ConfigReader

/**
 * Shared text watcher; [tag] selects what is done with [target].
 */
class TaggedTextWatcher(val target: Any, val tag: Int) : TextWatcher {
    /**
     * No tag needs the text before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }


    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Tag 1 works only in afterTextChanged, so it skips this dispatch.
        if(tag==1) return
        // A null sequence becomes an empty string, so the text checks below never see null.
        val text = s?.toString()?:"";
        when (tag) {
            2 -> {
                target as PassCodeView
                target.updateDigits()
                if (s != null) {
                    val passCodeChangeListener = target.passCodeChangeListener
                    if (passCodeChangeListener != null) {
                        passCodeChangeListener.onPassCodeChanged(s.toString())
                    }
                }
            }

            3 -> {
                target as BillingHistoryFilterFragment
                // Uses the non-short-circuit `or`, so both checks always run; the picker unlocks
                // if either one holds.
                if (isValidText(text)
                    or StringUtils.equalsText(text, target.fromDateText, true) ) {
                    target.toDatePicker?.setEnabled(true)
                    // Clears any to-date chosen earlier.
                    target.toDatePicker?.applyText("")
                }
            }

            4 -> {
                if (isInvalidText(text)) {
                    target as PaymentLocationContainerFragment
                    target.updateListFragment(null)
                    target.updateMapMarkers(false, null, target.paymentLocations)
                }
            }

            5 -> {
                // A null or empty query makes the search icon invisible; it still keeps its layout
                // space.
                if (s == null || s.isEmpty()) {
                    target as ViewBindingHolder
                    val searchView = target.iconSearch
                    searchView.visibility = View.INVISIBLE
                } else {
                    target as ViewBindingHolder
                    val searchView = target.iconSearch
                    show(searchView)
                }
            }

            6 -> {
                if (isInvalidText(text)) {
                    target as FaqFragment
                    target.setupAdapter(target.faqItems)
                }
            }

            7 -> {
                target as FootPrintFragment
                // Resets paging before the search, so results start again from page 0 with an
                // empty query.
                if (isInvalidText(text)) {
                    target.resetPaging()
                    target.searchFootPrints(0, "")
                }
            }

            8 -> {
                target as ChargingStationsFragment
                // The child fragments are looked up by tag string and may be null.
                val listFragment = target.childFragmentManager.findFragmentByTag("ChargingStationListFragment")
                val mapFragment = target.childFragmentManager.findFragmentByTag("ChargingStationMapFragment")
                // Comparing with `== false` also rejects a null list, so the branch needs a
                // non-empty vehicle list.
                if (isInvalidText(text)
                    &&  target.electricVehicles?.isEmpty() == false) {
                    val electricVehicles = target.electricVehicles
                    target.chargingStations = electricVehicles!!
                    target.selectedVehicleIds = electricVehicles
                    // Only the fragment for the current view type gets the items, and only if it
                    // implements ResultCallback.
                    if (target.viewType == ChargingStationViewType.LIST_VIEW) {
                        if (listFragment is ResultCallback) {
                            listFragment.onItemsLoaded(electricVehicles)
                        }
                    } else if (mapFragment is ResultCallback) {
                        (mapFragment as ResultCallback).onItemsLoaded(electricVehicles)
                    }
                }
            }

            // Tag 9 does nothing here; it stores its answer in afterTextChanged.
            9 -> {
            }

            else -> {
                if (isInvalidText(text)) {
                    target as OutageFragment
                    // A viewMode of 2 uses the list fragment; any other value uses the map
                    // fragment.
                    if (target.viewMode == 2) {
                        val listFragment = target.listFragment
                        if (listFragment is OutageSearchFilter) {
                            // The current-filter flag is taken from the list fragment, then the
                            // matching tab is selected.
                            target.isCurrentFilter = (listFragment as OutageSearchFilter).showCurrent
                            if (target.isCurrentFilter) {
                                listFragment.selectTab(ScheduleType.CURRENT)
                            } else {
                                listFragment.selectTab(ScheduleType.PLANNED)
                            }
                        }
                    } else {
                        val mapFragment = target.mapFragment
                        if (mapFragment is OutageMapFilter) {
                            target.isCurrentTab = (mapFragment as OutageMapFilter).selectedTab === ScheduleType.CURRENT
                            // The current tab zooms to outageState.entries, otherwise to
                            // outageState.list; either may be null.
                            val outages = if (target.isCurrentTab) {
                                target.outageState.entries?.entries
                            } else {
                                target.outageState.list?.entries
                            }
                            if (target.isCurrentTab) {
                                mapFragment
                                    .zoomToOutages(outages)
                            } else {
                                mapFragment
                                    .zoomToOutages(outages)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (tag) {
            2 -> {
                // A null Editable counts as length 0.
                val length = s?.length ?: 0

                target as PassCodeView
                val editTextHasFocus = target.editText.hasFocus()
                val digitCount = target.digitCount
                for (i in 0 until digitCount) {
                    // Only the child whose index equals the text length is selected, and only
                    // while the field has focus. With digitCount 4 and length 2, child 2 is
                    // selected; at length 4 no index matches, so none is.
                    target.getChildAt(i).isSelected = editTextHasFocus && i == length
                }
                // The entered listener fires only once the length exactly reaches digitCount.
                if (length == target.digitCount) {
                    val enteredListener = target.passCodeEnteredListener
                    if (enteredListener != null) {
                        enteredListener.onPassCodeEntered(s.toString())
                    }
                }
            }
            1 -> {
                // Unchecked cast to a String-to-Unit function. Kotlin's toString on a null
                // receiver gives "null", so a null Editable reaches the callback as that string.
                val callback = target as Function1<String, Unit>
                callback.invoke(s.toString())
            }
            9 -> {
                target as SecurityQuestionDialogFragment
                // Stores the answer after every change, so it always matches the field's latest
                // text.
                target.answer = s.toString()
            }

        }
    }
}
