/*
 * Updates the owning dashboard fragment each time an observed result arrives, and the actionId
 * fixed at construction decides how that value is cast and handled. Id 0 treats it as a list of
 * billing items: it replaces the fragment's list and installs a fresh adapter on its recycler
 * view. Id 1 treats it as a message and shows an alert that navigates back when confirmed. Any
 * other id treats it as ErrorDetails. Every branch dismisses the progress indicator first, and a
 * value of the wrong type for the id fails the cast.
 */
package app.billing2

import adapter.MixedItemAdapter
import adapter.ViewTypeRegistry
import adapterdelegates.BillingDelegateAdapter
import adapterdelegates.DisclaimerDelegate
import adapterdelegates.EBillModuleData
import adapterdelegates.EmptyModuleData
import adapterdelegates.ModuleData
import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.billing.Placeholder
import com.pelnelio.scm.module.billing.model.EBillData
import app.config3.PreferenceHelper
import app.menu.ModuleAdapterDelegate
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils

/**
 * Observer shared by several dashboard results; [actionId] selects which result is handled.
 */
class DashboardObserver(private val owner: LanneTraFragment, private val actionId: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (actionId) {
            0 -> {
                val items = value as ArrayList<Placeholder>
                AppUtils.dismissProgress()

                // Clearing before adding makes the fragment's list match only the latest emission
                // instead of growing with each one.
                owner.items.clear()
                owner.items.addAll(items)

                // Entries go in a fixed order: one ModuleData header, one EBillModuleData per
                // item, then EmptyModuleData when logged out. For example, three items while
                // logged out give five entries.
                val moduleData = ArrayList<Any>()
                moduleData.add(ModuleData())
                owner.items.forEach {
                    // Each item is cast to EBillData one at a time, so any other element type
                    // throws here.
                    moduleData.add(EBillModuleData(it as EBillData, owner.childFragmentManager))
                }

                if (!PreferenceHelper.getBooleanPreference("com.pelnelio.scm.isLogin")) {
                    moduleData.add(EmptyModuleData())
                }

                val recyclerView = owner.binding.recyclerView
                recyclerView.adapter = MixedItemAdapter(moduleData, ViewTypeRegistry().apply {
                    register(14, ModuleAdapterDelegate(FragmentHolder(owner)))
                    register(13, BillingDelegateAdapter(2))
                    // This repeats the login check from the entry list, so the disclaimer delegate
                    // is registered exactly when an EmptyModuleData entry was added.
                    if (!PreferenceHelper.getBooleanPreference("com.pelnelio.scm.isLogin")) {
                        register(16, DisclaimerDelegate(owner.statusListener, false))
                    }
                })
            }

            1 -> {
                val msg = value as String
                AppUtils.dismissProgress()
                AlertDialogViews.showAlertDialog(
                    message = msg,
                    activity = owner.requireActivity(),
                    onPositiveClick = { owner.requireActivity().onBackPressed() }
                )
            }

            else -> {
                val error = value as ErrorDetails
                AppUtils.dismissProgress()
                AlertDialogViews.showAlertDialog(message = error.message, activity = owner.requireActivity())
            }
        }
    }
}
