/*
 * Shows e-bill information for a customer identified by five string values. onViewCreated reads
 * those values from the arguments, and every onResume sends them to EBillViewModel.fetchEBill.
 * When the customer number is invalid, the current service address's customer number is used
 * instead. Three view-model streams go to DashboardObserver handlers 0 to 2. The toolbar style
 * depends on whether the session is valid.
 */
package app.billing2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.listener.FragmentGuestUserBinding
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.isInvalidText
import app.decor.SpacingDecoration
import app.billing3.EBillViewModel
import com.pelnelio.intellismart.mgvcl.R
import androidx.lifecycle.ViewModelProvider
import java.util.Locale

class LanneTraFragment : BaseFragment() {

    lateinit var viewModel: EBillViewModel

    /**
     * The title is the same upper-case text either way. Only the toolbar type changes with the
     * session state.
     */
    override fun getToolbarConfig(): ToolbarConfig? = if (SessionManager.isSessionValid()) {
        createSimpleToolbar(
            title = "E-Billing".uppercase(Locale.ROOT)
        )
    } else {
        createGuestToolbar(
            title = "E-Billing".uppercase(Locale.ROOT)
        )
    }

    override fun observeViewModel() {
        viewModel.eBillData.observe(this, DashboardObserver(this, 0))
        viewModel.billingInfo.observe(this, DashboardObserver(this, 1))
        viewModel.liveData.observe(this, DashboardObserver(this, 2))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(EBillViewModel::class.java)
    }

    lateinit var binding: FragmentGuestUserBinding
    var customerNumber = ""
    var postCode = ""
    var customerType = ""
    var dateOfBirth = ""
    var abnNumber = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, and kept in a lateinit property that onViewCreated and later
        // calls read.
        binding = FragmentGuestUserBinding.inflate(
            inflater
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
        // Uses the fields that onViewCreated fills in. If it runs before them, all five are empty
        // strings.
        viewModel.fetchEBill(customerNumber, postCode, customerType, dateOfBirth, abnNumber)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.apply {

            // Item changes are assumed not to resize the RecyclerView itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()

            // cell spacing
            val spacing = UiHelper.getDimensionPixels(R.dimen.horizontal_vertical_cell_spacing)
            addItemDecoration(SpacingDecoration(spacing, 1))
        }
        // When there are no arguments, every field keeps its empty default. A missing key also
        // yields "".
        arguments?.apply {
            customerNumber = getString("EXTRA_CUSTOMER_NUMBER", "")
            postCode = getString("EXTRA_POST_CODE", "")
            customerType = getString("EXTRA_CUSTOMER_TYPE", "")
            dateOfBirth = getString("EXTRA_DOB", "")
            abnNumber = getString("EXTRA_ABN_NUMBER", "")
        }
        // Falls back to the active service address. With no address, the customer number becomes
        // "".
        if (customerNumber.isInvalidText()) {
            customerNumber = SessionManager.currentServiceAddress()?.customerNumber ?: ""
        }
    }

    val items = ArrayList<Any>()
    /**
     * eBillListener and retryListener are separate ActionHandler instances bound to the same
     * fragment.
     */
    val eBillListener = ActionHandler(
        this@LanneTraFragment,
    )
    val statusListener = DirectDebitNavigator(
        this@LanneTraFragment
    )
    val retryListener = ActionHandler(
        this@LanneTraFragment,
    )

    companion object {

        /**
         * The customer extras that onViewCreated reads back.
         */
        fun createCustomerBundle(customerNumber: String, postCode: String, customerType: String, dateOfBirth: String, abnNumber: String): Bundle {
            // Bundle creation is delegated to AutoPayFragment.createBundle, with the five values
            // passed in the same order.
            return AutoPayFragment.createBundle(customerNumber, postCode, customerType, dateOfBirth, abnNumber)
        }
    }
}
